/*
 * Shows the "mine" tab as a RecyclerView list topped by a header of account shortcuts, and acts as
 * the view side of a presenter contract. initView sets up the list and an optional one-time guide
 * overlay. initData builds the adapter and header and asks the presenter for the menu list. The
 * presenter reports back through the update and show methods. Most taps record a tracking event,
 * check login where needed, and open screens through Router paths or ActivityNavigator. Results
 * from screens opened with REQUEST_CODE, becoming visible again and login changes each lead to a
 * presenter refresh or a header reset.
 */
package cmj.app_mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.MineContract;
import app.mine.presenter.MinePresenter;
import app.util.ActivityNavigator;
import app.util.AppUsageHelper;
import app.util.DeviceUtils;
import util.ImageLoader;
import app.util.PreferenceUtil;
import app.util.ThirdPartyLogin;

import analytics.PageSource;
import analytics.PointTracker;

import cmj.app_mine.adapter.MineFragmentAdapter;
import cmj.app_mine.user.BindingPhoneActivity;
import cmj.app_mine.user.FeedbackActivity;
import cmj.app_mine.user.IntelligentServiceActivity;
import cmj.app_mine.user.InviteFollowersActivity;
import cmj.app_mine.user.PushHistoryActivity;
import cmj.app_mine.user.SystemSetActivity;
import cmj.app_mine.user.WritingCenterActivity;
import cmj.baselibrary.common.BaseTranslucentFragmentActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.MineType;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetMessageListData;
import cmj.baselibrary.data.result.GetMineListData;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.OtherLoginMessage;
import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.dialog.CallPhoneDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.UserGuideView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.anno.FragmentAnno;
import com.xiaojinzi.component.impl.Router;

import java.util.List;

/**
 * 我的页面
 */
@FragmentAnno("MINE_FRAGMENT")
public class MineFragment extends BaseFragment implements MineContract.MineView, ThirdPartyLogin.LoginCallback {
    /**
     * Request code (255) for the user and settings screens; onActivityResult only reacts to
     * results carrying this code.
     */
    private static final int REQUEST_CODE = 0xff;
    /**
     * Set only when initView decides to show the guide, so null means no guide is shown and
     * updateMineListView skips highlighting.
     */
    private UserGuideView mGuideView;

    private TextView mMineUserName;
    private ImageView mUserHeader;
    private CheckedTextView mDayNight;
    private TextView mTvMsgNum;
    private RecyclerView mRecyclerView;
    private MineContract.MinePresenter mPresenter;
    private MineFragmentAdapter mAdapter;
    private ImageView mUserHeaderArrow;

    /**
     * Inflates the header against mRecyclerView without attaching it, so mRecyclerView must
     * already be assigned by initView. It also caches the header views that the login, message and
     * day-night methods later update.
     */
    private View getHeaderView() {
        View header = getLayoutInflater().inflate(R.layout.mine_layout_mine_fragment_header, mRecyclerView, false);
        mDayNight = header.findViewById(R.id.mDayNight);
        mUserHeader = header.findViewById(R.id.mUserHeader);
        mUserHeaderArrow = header.findViewById(R.id.mUserHeaderArrow);
        mMineUserName = header.findViewById(R.id.mMineUserName);
        // The toggle starts from the application's current mode, not from any state kept by this
        // fragment.
        mDayNight.setChecked(BaseApplication.getInstance().isNightMode());
        mDayNight.setText(mDayNight.isChecked() ? "" : "");
        mTvMsgNum = header.findViewById(R.id.mMineMessageNum);
        mUserHeader.setOnClickListener(v -> {
            PointTracker.trackEvent(PageSource.USER, null, "", -1);
            // Stops here when checkLogin returns false, so logged-out users never reach the user
            // page.
            if (!AppUsageHelper.checkLogin(mActivity)) return;
            Router.with(mActivity).host("mine").path("userdynamic").requestCode(REQUEST_CODE).forward();
        });

        // Delegates to the avatar click, so the name shares the avatar's tracking and login check.
        mMineUserName.setOnClickListener(v -> mUserHeader.performClick());
        header.findViewById(R.id.mMineSet).setOnClickListener(v -> {
            PointTracker.trackEvent(PageSource.USER, null, "", -1);
            ActivityNavigator.startActivityForResult(mActivity, null, REQUEST_CODE, SystemSetActivity.class);
        });
        header.findViewById(R.id.mMineCollect).setOnClickListener(v -> {
            PointTracker.trackEvent(PageSource.USER, null, "", -1);
            if (AppUsageHelper.checkLogin(mActivity)) {
                Router.with(mActivity).host("mine").path("usercollect").forward();
            }
        });
        header.findViewById(R.id.mMineHistory).setOnClickListener(v -> {
            PointTracker.trackEvent(PageSource.USER, null, "", -1);
            if (AppUsageHelper.checkLogin(mActivity)) {
                Router.with(mActivity).host("mine").path("userhistory").forward();
            }
        });
        header.findViewById(R.id.mMineMessage).setOnClickListener(v -> {
            PointTracker.trackEvent(PageSource.USER, null, "", -1);
            if (AppUsageHelper.checkLogin(mActivity)) {
                Router.with(mActivity).host("mine").path("messageActivity").forward();
            }
        });

        header.findViewById(R.id.mIntervation).setOnClickListener(v -> {
            PointTracker.trackEvent(PageSource.USER, null, "", -1);
            if (AppUsageHelper.checkLogin(mActivity)) {
                ActivityNavigator.startActivity(InviteFollowersActivity.class);
            }
        });

        header.findViewById(R.id.mAiCenter).setOnClickListener(v -> {
            //人工智能
            if (AppUsageHelper.checkLogin(getActivity())) {
                ActivityNavigator.startActivity(IntelligentServiceActivity.class);
            }
        });

        header.findViewById(R.id.mWriteCenter).setOnClickListener(v -> goToWriteCenter());

        mDayNight.setOnClickListener(v -> {
            // Chooses the direction from the application's current mode rather than the checkbox,
            // then sets the checkbox to match. The cast requires the host activity to be a
            // BaseTranslucentFragmentActivity.
            if (BaseApplication.getInstance().isNightMode()) {
                ((BaseTranslucentFragmentActivity) mActivity).ChangeToDay();
                mDayNight.setText("");
                mDayNight.setChecked(false);
            } else {
                ((BaseTranslucentFragmentActivity) mActivity).ChangeToNight();
                mDayNight.setText("");
                mDayNight.setChecked(true);
            }
        });

        return header;
    }

    /**
     * Used by both the header button and the WRITING_CENTER row. Type 0 tells updateUserInfo to
     * open the writing center once the user's status allows it.
     */
    private void goToWriteCenter() {
        PointTracker.trackEvent(PageSource.USER, null, "", -1);
        if (AppUsageHelper.checkLogin(getActivity())) {
            mPresenter.loadUserInfo(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_fragment_mine;
    }

    @Override
    public View getStatueLayout(int type) {
        return null;
    }

    /**
     * Third-party login data saved by onSuccess, so goBindingPhone can pass it to the binding
     * screen later.
     */
    private OtherLoginMessage msg;

    @Override
    public void goBindingPhone() {
        // Uses request code 1000, which onActivityResult does not handle.
        startActivityForResult(BindingPhoneActivity.newIntance(mActivity, msg), 1000);
    }

    @SuppressLint("")
    @Override
    public void initData(Bundle savedInstanceState) {
        // mPresenter is assigned only through setPresenter, and the calls at the end of this
        // method use it, so it must already be set when this constructor returns.
        new MinePresenter(this);
        mAdapter = new MineFragmentAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.addHeaderView(getHeaderView());
        // The position indexes mAdapter's data list. Rows holding ad data are handled first and
        // never reach the type switch.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetMineListData item = mAdapter.getData().get(position);
            if (item == null) {
                return;
            }

            if (item.getAdData() != null) {
                ChoiceSkip.openAd(mActivity, item.getAdData());
                return;
            }

            switch (item.getType()) {
                case OTHER_WEB:
                    // A nonzero needlogin makes the row require login.
                    if (item.getNeedlogin() != 0) {
                        if (AppUsageHelper.checkLogin(mActivity) == false) return;
                    }
                    StringBuilder url = new StringBuilder(item.getUrl());
                    // Jumptype 0 treats the row as a URL and jumptype 1 as a news link. Any other
                    // value does nothing.
                    if (item.getJumptype() == 0) {
                        // URLs starting with "zgnews" go straight to the Router. All others open
                        // in the app's web view with a WebMessage.
                        if (url.toString().startsWith("zgnews")) {
                            Router.with(mActivity).url(url.toString()).forward();
                        } else {
                            WebMessage message = new WebMessage(url.toString(), 1);
                            message.setWebTitle(item.getTitle());
                            GetMineListData.ShareInfoBean shareinfo = item.getShareinfo();
                            if (shareinfo != null) {
                                message.setSharetitle(shareinfo.getTitle());
                                message.setDesc(shareinfo.getDesc());
                                message.setShareurl(shareinfo.getShareurl());
                                message.setImg(shareinfo.getImg());
                                message.setShowshare(shareinfo.getShowshare());
                                message.setShowhead(shareinfo.getShowhead());
                                message.setShowtitle(shareinfo.getShowtitle());
                                // When share info is present, its web title replaces the row title
                                // set above.
                                message.setWebTitle(shareinfo.getWebTitle());
                            }
                            Router.with(mActivity).host("app").path("ZXWebViewVC").putSerializable("message", message).forward();
                            if (item.getTitle() != null) {
                                if ("".equals(item.getTitle())) {
                                    PointTracker.trackEvent(PageSource.USER, null, "", -1);
                                }
                            }
                        }
                    } else if (item.getJumptype() == 1) {
                        // A conntype of -2 opens the gold detail dialog instead of a news list.
                        if (item.getConntype() == -2) {
                            AppUsageHelper.showGoldDetailDialog(getActivity());
                        } else {
                            GetNewsListResult result = new GetNewsListResult();
                            result.conntype = item.getConntype();
                            result.connid = item.getConnid();
                            // newsid is filled only for conntype 0. For example, conntype 0 with
                            // connid 12 sets both connid and newsid to 12, while conntype 3 sets
                            // only connid.
                            if (item.getConntype() == 0) {
                                result.newsid = item.getConnid();
                            }
                            ChoiceSkip.openNewsList(getActivity(), result);
                        }
                    }
                    break;
                case WRITING_CENTER:
                    goToWriteCenter();
                    break;
                case PUSH_LIST:
                    PointTracker.trackEvent(PageSource.USER, null, "", -1);
                    ActivityNavigator.startActivity(PushHistoryActivity.class);
                    break;
                case ABOUT_APP:
                    PointTracker.trackEvent(PageSource.USER, null, "", -1);
                    Router.with(mActivity).host("app").path("agreement").putInt("type", 1).forward();
                    break;
                case FEEDBACK:
                    PointTracker.trackEvent(PageSource.USER, null, "", -1);
                    ActivityNavigator.startActivity(FeedbackActivity.class);
                    break;
                case CLEAR_CACHE:
                    mPresenter.clearCache();
                    // Collections.replaceAll swaps the entry in the backing list without notifying
                    // the adapter, so the visible label is updated directly on the clicked view.
                    java.util.Collections.replaceAll(mAdapter.getData(), item,
                            new GetMineListData("", "", R.mipmap.w_huancun, MineType.CLEAR_CACHE));
                    ((TextView) view.findViewById(R.id.mMineListMessage)).setText("");
                    showToastTips("", true);
                    break;
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The publish icon asks for user info with type 1, which updateUserInfo turns into
            // opening the publish screen when the status allows it.
            if (view.getId() == R.id.iv_mine_publish && AppUsageHelper.checkLogin(getActivity())) {
                mPresenter.loadUserInfo(1);
            }
        });

        // Shows the list the presenter already holds straight away, then asks it to load a fresh
        // one.
        mAdapter.setNewData(mPresenter.getMineList());
        mPresenter.loadMineList();
    }

    @Override
    public void initView() {
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // The guide appears only on version code 216, and only while the "mineGoldTips" flag is
        // missing or false. Dismissing it stores true, so it is shown once.
        if (DeviceUtils.getVersionCode(mActivity) == 216 && (!PreferenceUtil.getInstance().contains("mineGoldTips") || !PreferenceUtil.getInstance().getBoolean("mineGoldTips"))) {
            mGuideView = contentView.findViewById(R.id.mGuideView);
            mGuideView.setVisibility(View.VISIBLE);
            mGuideView.setArrowDownLeft(R.drawable.mine_gold_down_left_tips);
            mGuideView.setOnDismissListener(v -> PreferenceUtil.getInstance().putBoolean("mineGoldTips", true));
        }
    }

    @Override
    public void insertAdForMineListView(GetAdListResult data) {
        // The ad row carries only ad data and goes in at data index 0, so it sits first below the
        // header. The item click handler opens it as an ad.
        GetMineListData getMineListData = new GetMineListData();
        getMineListData.setAdData(data);
        mAdapter.addData(0, getMineListData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 256 triggers a refresh. 257 resets the header to its logged-out look. Other
        // codes are ignored.
        if (requestCode == REQUEST_CODE && resultCode == 256) {
            if (mPresenter != null) {
                mPresenter.onRefresh();
            }
        } else if (requestCode == REQUEST_CODE && resultCode == 257) {
            //退出登录
            mUserHeader.setImageResource(R.drawable.w_toux);
            mMineUserName.setText("");
            mUserHeaderArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes each time the tab becomes visible again. The null check covers a visibility
        // change before setPresenter has run.
        if (!hidden && mPresenter != null) {
            mPresenter.onRefresh();
        }
    }

    @Override
    public void onLoginStatusInvalidate(boolean loggedIn) {
        // Refreshes data only on login, but the header is updated in both cases.
        if (loggedIn) {
            mPresenter.onRefresh();
        }
        updateLoginState(loggedIn);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread-message count is fetched on every resume, but only while logged in.
        if (BaseApplication.getInstance().isLoggedIn()) {
            mPresenter.loadMessageCount();
        }
    }

    @Override
    public void onSuccess(OtherLoginMessage m) {
        msg = m;
        mPresenter.bindOtherAccount(m);
    }

    CallPhoneDialog callPhoneDialog;

    @Override
    public void showCallDialog() {
        String applyTel = AppUsageHelper.getAppInstance().getAppPhone();
        // Shows nothing when the number is null or shorter than 5 characters. The dialog is
        // created once and reused with the number it was first given.
        if (applyTel != null && applyTel.length() >= 5) {
            if (callPhoneDialog == null) {
                callPhoneDialog = new CallPhoneDialog(mActivity, applyTel);
            }
            callPhoneDialog.show();
        }
    }

    @Override
    public void updateLoginState(boolean loggedIn) {
        if (loggedIn) {
            GetMemberMessageResult memberMessage = BaseApplication.getInstance().getMemberMessage();
            // Reads the avatar and display name from the member data held by the application.
            ImageLoader.loadWithPlaceholderTransform(mActivity, memberMessage.getHeadimg(), mUserHeader, ImageLoader.PlaceholderType.USER_HEAD);
            mMineUserName.setText(memberMessage.getLocke());
        } else {
            mUserHeader.setImageResource(R.drawable.w_toux);
            mMineUserName.setText("");
            // Hides the unread badge on logout. While logged in, only updateMessageCount changes
            // the badge.
            mTvMsgNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateMessageCount(List<GetMessageListData> messages) {
        // An empty list returns early and leaves the badge as it was.
        if (messages.isEmpty()) {
            return;
        }

        try {
            int totalCount = 0;
            for (int i = 0; i < messages.size(); i++) {
                totalCount += messages.get(i).getNum();
            }
            // Sums the unread counts of all entries. For example, 60 and 50 give 110, which shows
            // "99+"; a total of 0 hides the badge.
            if (totalCount > 0) {
                mTvMsgNum.setVisibility(View.VISIBLE);
                mTvMsgNum.setText(totalCount > 99 ? "99+" : String.valueOf(totalCount));
            } else {
                mTvMsgNum.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void updateMineListView() {
        // Replaces the adapter data with the presenter's current list before the optional guide
        // step.
        List<GetMineListData> mineList = mPresenter.getMineList();
        mAdapter.setNewData(mineList);
        if (mGuideView == null) {
            return;
        }
        // Finds the first row whose title equals the literal and highlights it. If no row matches,
        // nothing is highlighted.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            String title = mAdapter.getData().get(i).getTitle();
            if (title.equals("")) {
                mRecyclerView.scrollToPosition(i);
                // adapter position is shifted by one for the header view
                int finalI = i + 1;
                mGuideView.setOffestMargin(0);
                mGuideView.setMargin(0);
                // Posting the work lets the row scrolled to above be laid out first; otherwise
                // getViewByPosition would have no view for finalI.
                mRecyclerView.postDelayed(() ->
                        mGuideView.setHighLightView(mAdapter.getViewByPosition(finalI, R.id.mMIneListTitle)), 1);
                break;

            }
        }
    }

    @Override
    public void updateUserInfo(String status, int type) {
        // Statuses "0", "3" and "2" route to the apply, not-passed and under-audit screens
        // whatever the type. Only other statuses go on to open the writing center (type 0) or the
        // publish screen (type 1).
        if (status.equals("0")) {
            Router.with(mActivity).host("news").path("ZghApplyTypeVC").requestCode(0x1001).forward();
        } else if (status.equals("3")) {
            Router.with(mActivity).host("mine").path("AuditNotPassHintActivity").requestCode(0x1001).forward();
        } else if (status.equals("2")) {
            Router.with(mActivity).host("mine").path("AuditHintActivity").requestCode(0x1001).forward();
        } else if (type == 0) {
            ActivityNavigator.startActivity(WritingCenterActivity.class);
        } else if (type == 1) {
            Router.with(mActivity).host("mine").path("PublishActivity").requestCode(0x1001).forward();
        }
    }

    @Override
    public void setPresenter(MineContract.MinePresenter presenter) {
        this.mPresenter = presenter;
        // Refreshes as soon as the presenter is attached, so the first data load starts during
        // MinePresenter construction in initData.
        this.mPresenter.onRefresh();
    }
}
