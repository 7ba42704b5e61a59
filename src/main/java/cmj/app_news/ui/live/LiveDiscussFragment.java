/*
 * Shows a live broadcast's discussion thread in a paged, pull-to-refresh list, and lets the user
 * copy, reply to, like or delete entries. The fragment creates a LiveDiscussPresenter with the
 * live id. The presenter reference arrives through setPresenter, which also starts the first load;
 * results come back through updateView, addCommentSuccess, updateDiscussItem and
 * removeCommentItem. pageIndex is shared by the load-more listener, the refresh callback and
 * updateView, which uses it to choose between replacing and appending rows. mPosition records the
 * last clicked row, so replies from the dialog or the broadcast receiver land under that row.
 */
package cmj.app_news.ui.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.popup.ActionPopup;

import app.util.AppUsageHelper;
import app.util.DateUtils2;
import app.util.DeviceUtils;
import app.util.InputHelper;
import app.util.ScrollHelper;

import cmj.app_news.R;
import cmj.app_news.adapter.LiveCommentAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.request.ReqAddLiveDiscuss;
import cmj.baselibrary.data.request.ReqOperateLiveDiscuss;
import cmj.baselibrary.data.result.GetLiveDiscussResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.dialog.LiveBottomSheetDialogFragment;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.impl.Router;

import listener.OnUpdateLiveDiscussListener;

import widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import live.LiveDiscussPresenter;
import live.contract.LiveDiscussContract;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class LiveDiscussFragment extends BaseFragment implements LiveDiscussContract.LiveDiscussView, OnUpdateLiveDiscussListener {
    /**
     * Assigned only in setPresenter; every other use here assumes that call has already happened.
     */
    private LiveDiscussContract.LiveDiscussPresenter mPresenter;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LiveCommentAdapter mAdapter;
    /**
     * Page number that starts at 1. At 1 the next updateView replaces the list; any higher value
     * makes it append.
     */
    private int pageIndex = 1;
    /**
     * Kept as a field so that addCommentSuccess and updateDiscussItem can scroll newly inserted
     * top-level entries into view.
     */
    private LinearLayoutManager manager;

    private WriteCommentDialog writeCommentDialog;

    Context mContext;
    ActionPopup mPopupWindow;


    /**
     * Read in initData. If no arguments were passed it stays null, and neither the adapter nor the
     * presenter is created.
     */
    private String liveid;


    /**
     * Stores the live id under "liveid", the key initData reads back.
     */
    public static LiveDiscussFragment newsIntance(String liveid) {
        LiveDiscussFragment fragment = new LiveDiscussFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveid", liveid);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int layoutId) {
        return null;
    }

    @Override
    public void initData(Bundle arguments) {
        // Binds the adapter to mRecyclerView, so this relies on initView having set that field
        // first.
        if (arguments != null) {
            liveid = arguments.getString("liveid");
            // Registers for discussion updates only when hosted by LiveDetailsActivity; under any
            // other host this step is skipped.
            if (mActivity instanceof LiveDetailsActivity) {
                ((LiveDetailsActivity) mActivity).setOnUpdateLiveDiscuss(this);
            }
            // The presenter is not stored here; mPresenter is set later through setPresenter.
            new LiveDiscussPresenter(this, liveid);
            mAdapter = new LiveCommentAdapter(liveid);
            mAdapter.setLoadMoreView(new CustomLoadMoreView());
            mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            mAdapter.bindToRecyclerView(mRecyclerView);
            //上拉加载
            mAdapter.setOnLoadMoreListener(() -> {
                // Incremented before the request, so the first load-more after a refresh asks for
                // page 2, and updateView then appends.
                pageIndex++;
                mPresenter.loadDiscussList(pageIndex);
            }, mRecyclerView);
            //子控件点击
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                GetLiveDiscussResult item = (GetLiveDiscussResult) adapter.getItem(position);
                if (item == null) return;
                // Remembered so that a reply sent later through the dialog or the broadcast
                // receiver is attached to this row.
                mPosition = position;
                //更多
                if (view.getId() == R.id.mMore) {
                    // The author's own post gets a third button, 删除.
                    boolean own = TextUtils.equals(item.getUserid(), BaseApplication.getInstance().getLoginUserId());
                    mPopupWindow = new ActionPopup.Builder(mContext, item.getUserid(), !own)
                            .setSize(-2, -2)
                            .setLayout(own ? R.layout.base_three_btn_popup : R.layout.base_two_btn_popup)
                            .setOnViewClickListener(new ActionPopup.OnViewClickListener() {
                                @Override
                                public void onViewClick(View view) {
                                    // Button 1 copies the text and button 2 opens the reply
                                    // dialog. Button 3 exists only in the three-button layout and
                                    // deletes the entry, passing position so removeCommentItem can
                                    // drop that row. Each branch dismisses the popup first.
                                    if (view.getId() == R.id.rv_popup_btn_1) {
                                        mPopupWindow.dismiss();
                                        InputHelper.copyToClipboard(mAdapter.getItem(position).getSpeakcontent(),
                                                mContext);
                                    } else if (view.getId() == R.id.rv_popup_btn_2) {
                                        mPopupWindow.dismiss();
                                        replyComment(item);
                                    } else if (view.getId() == R.id.rv_popup_btn_3) {
                                        mPopupWindow.dismiss();
                                        mPresenter.deleteDiscuss(new ReqOperateLiveDiscuss(liveid, item.getSpeakid(),
                                                BaseApplication.getInstance().getLoginUserId()), position);
                                    }
                                }
                            }).create();
                    mPopupWindow.showLeftOf(view);
                } else if (view.getId() == R.id.tv_comment_reply) {
                    replyComment(item);
                } else if (view.getId() == R.id.mSupportNum) {
                    // Liking only goes one way: once isBoolSupport is true, a tap only shows a
                    // toast, so this screen does not raise the count twice.
                    if (!mAdapter.getItem(position).isBoolSupport()) {
                        ReqOperateLiveDiscuss request = new ReqOperateLiveDiscuss();
                        request.setSpeakid(mAdapter.getItem(position).getSpeakid());
                        request.setUserid(BaseApplication.getInstance().getLoginUserId());
                        // The request is sent and the row is updated at once, without waiting for
                        // a response.
                        mPresenter.operateDiscuss(request);

                        mAdapter.getItem(position).setBoolSupport(true);
                        // A null count is treated as "0", so the row shows 1. A count of "7"
                        // becomes "8".
                        mAdapter.getItem(position).setSupport("" + (Integer.parseInt(mAdapter.getItem(position).getSupport() == null ?
                                "0" : mAdapter.getItem(position).getSupport()) + 1));
                        // Updates the tapped view directly instead of rebinding the row.
                        AppCompatCheckedTextView checkTextView = (AppCompatCheckedTextView) view;
                        checkTextView.setText("" + Integer.parseInt(mAdapter.getItem(position).getSupport()));
                        checkTextView.setChecked(true);
                        checkTextView.setTextColor(getResources().getColor(R.color.base_red_light));
                    } else showToastTips("您已经点过赞了", true);
                } else if (view.getId() == R.id.lv_total_double_deck) {
                    // Opens the full reply thread of this entry in a bottom sheet.
                    new LiveBottomSheetDialogFragment(item, liveid)
                            .show(getActivity().getSupportFragmentManager(), getClass().getName());
                }
            });

        }
    }

    @Override
    public void initView() {
        mContext = getActivity();
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        // Custom manager so that programmatic smooth scrolls line the target item's top up with
        // the list's top.
        manager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                // The super call starts a default scroller, which startSmoothScroll below then
                // replaces with this one.
                super.smoothScrollToPosition(recyclerView, state, position);
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        // Ignores snapPreference and always aligns starts. For example, an item
                        // starting at 300px in a box starting at 0 gives -300.
                        return (boxStart - viewStart);
                    }

                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel. At 480 dpi this is about 0.31 ms, so a 1000px
                        // scroll takes roughly 310 ms.
                        return 150f / displayMetrics.densityDpi;
                    }
                };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        mRecyclerView.setLayoutManager(manager);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
            }

            @Override
            public void onRefreshing() {
                // Resetting to 1 makes the following updateView replace the whole list.
                pageIndex = 1;
                mPresenter.loadDiscussList(pageIndex);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is active only while the
        // fragment is resumed.
        mContext.unregisterReceiver(mDiscussReceiver);
    }

    public void onRefresh() {
        // Runs the refresh animation, which ends up in the onRefreshing() callback.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void updateView() {
        // Treated as one page of results: it replaces the rows on page 1 and is appended
        // otherwise.
        List<GetLiveDiscussResult> list = mPresenter.getDiscussList();
        mRefreshLayout.refreshComplete();
        int size = list != null ? list.size() : 0;
        if (pageIndex == 1) {
            mAdapter.setNewData(list);
        } else {
            if (size > 0) {
                mAdapter.addData(list);
            } else {
                // An empty later page adds nothing and only ends the loading indicator.
                mAdapter.loadMoreComplete();
            }
        }
        // Fewer than 10 entries is taken as the last page. A page of 7 stops load-more; a page of
        // 10 leaves it open.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void setPresenter(LiveDiscussContract.LiveDiscussPresenter presenter) {
        this.mPresenter = presenter;
        // The first load starts here, once the presenter is known.
        mPresenter.onRefresh();
    }


    /**
     * Receives reply broadcasts on BaseApplication.liveDiscussKey. It puts the serialized entry
     * from the "data" extra at the front of the reply list of row mPosition and rebinds that row,
     * so mPosition must still point into the adapter's data.
     */
    BroadcastReceiver mDiscussReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                GetLiveDiscussResult discuss = (GetLiveDiscussResult) intent.getSerializableExtra("data");
                GetLiveDiscussResult discussResult = mAdapter.getData().get(mPosition);
                // Creates the reply list on demand so that add(0, …) has a target.
                if (discussResult.getSonlist() == null) {
                    discussResult.setSonlist(new ArrayList<>());
                }
                discussResult.getSonlist().add(0, discuss);
                mAdapter.setData(mPosition, discussResult);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BaseApplication.liveDiscussKey);
        DeviceUtils.registerReceiver(mContext, mDiscussReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Local copy of the submitted reply, built at send time. addCommentSuccess fills in its
     * speakid and inserts it.
     */
    GetLiveDiscussResult forWriteComment;

    /**
     * Speak id of the entry being replied to. A non-null value marks the pending comment as a
     * reply, and addCommentSuccess clears it after inserting.
     */
    String mCommentid;

    private int mPosition;

    /**
     * 评论回复
     */
    private void replyComment(GetLiveDiscussResult discussResult) {
        // Users who are not logged in are routed to the login page instead.
        if (BaseApplication.getInstance().isLoggedIn()) {
            mCommentid = discussResult.getSpeakid();
            // The dialog and its listener are built once and reused until addCommentSuccess clears
            // them. The listener reads mCommentid when Send is pressed, so it targets the most
            // recent entry replied to.
            if (writeCommentDialog == null) {
                writeCommentDialog = new WriteCommentDialog();
                writeCommentDialog.setSendClickListener(content -> {
                    // Blank or whitespace-only input is rejected before any request is made.
                    if (TextUtils.isEmpty(content.getText().toString().trim())) {
                        showToastTips("回复内容不能为空");
                        return;
                    }
                    if (AppUsageHelper.checkLogin(mContext)) {
                        GetMemberMessageResult userInfo = BaseApplication.getInstance().getMemberMessage();
                        ReqAddLiveDiscuss request = new ReqAddLiveDiscuss();
                        /*发表评论/回复的用户ID*/
                        request.setUserid(userInfo.getUserid());
                        /*直播ID*/
                        request.setLiveid(liveid);
                        /*被回复的评论ID*/
                        if (mCommentid != null) {
                            try {
                                // The head id must be numeric: "123" becomes 123, while a
                                // non-numeric id cancels the send with a toast.
                                request.setHeadid(Integer.parseInt(mCommentid));
                            } catch (NumberFormatException e) {
                                showToastTips("无法回复该评论");
                                return;
                            }
                        }
                        request.setContent(content.getText().toString().trim());
                        mPresenter.addDiscuss(request);
                        // Built right after sending so the reply can be shown immediately. It
                        // carries the untrimmed text, while the request carries the trimmed text.
                        forWriteComment = new GetLiveDiscussResult();
                        forWriteComment.setSupport("0");
                        forWriteComment.setSpeaktime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        forWriteComment.setSpeakcontent(content.getText().toString());
                        forWriteComment.setHeadimg(userInfo.getHeadimg());
                        forWriteComment.setUserid(userInfo.getUserid());
                        forWriteComment.setLocke(userInfo.getLocke());
                    }
                });
            }
            writeCommentDialog.show(getActivity().getSupportFragmentManager(),
                    getClass().getName());
            String name = discussResult.getLocke();
            // The hint falls back to "游客" when the entry being replied to has no name.
            writeCommentDialog.setEditTextHint("回复:" + (TextUtils.isEmpty(name) ? "游客" : name) + "");
        } else {
            Router.with(mContext).host("mine").path("login").forward();
        }
    }

    @Override
    public void addCommentSuccess(String userId, String newsId) {
        if (writeCommentDialog != null) {
            writeCommentDialog.dismiss();
            // Clearing the field makes replyComment build a fresh dialog next time.
            writeCommentDialog = null;
        }
        InputHelper.hideKeyboard(getView());
        // Without a new id nothing is inserted locally, though the dialog is still closed.
        if (TextUtils.isEmpty(newsId)) return;
        forWriteComment.setSpeakid(newsId);
        // With an empty list the comment becomes the only row. A pending reply goes into the reply
        // list of row mPosition. Otherwise the comment becomes the first top-level row and the
        // list scrolls to it.
        if (mAdapter.getData().isEmpty()) {
            showSuccessLayout();
            List<GetLiveDiscussResult> newComment = new ArrayList<>();
            newComment.add(forWriteComment);
            mAdapter.setNewData(newComment);
            mAdapter.loadMoreComplete();
        } else if (mCommentid != null) {
            GetLiveDiscussResult item = mAdapter.getData().get(mPosition);
            if (item.getSonlist() == null) {
                item.setSonlist(new ArrayList<>());
            }
            item.getSonlist().add(0, forWriteComment);
            mAdapter.setData(mPosition, item);
            mCommentid = null;
        } else {
            mAdapter.addData(0, forWriteComment);
            ScrollHelper.scrollToItem(0, manager, mRecyclerView);
        }
    }


    @Override
    public void updateDiscussItem(GetLiveDiscussResult discussResult) {
        // Posted to a view so the list changes run on the UI thread.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.refreshComplete();
                if (mAdapter == null) return;
                // Entries without a speakid take usid instead, so later replies can still match
                // them.
                if (TextUtils.isEmpty(discussResult.getSpeakid())) {
                    discussResult.setSpeakid(discussResult.getUsid());
                }

                List<GetLiveDiscussResult> discussList = mAdapter.getData();
                if (discussList.isEmpty()) {
                    // mutable list so later items can be inserted
                    mAdapter.setNewData(new ArrayList<>(Arrays.asList(discussResult)));
                    mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                    mAdapter.loadMoreEnd(true);
                } else {
                    // A headid above 0 marks a reply. It goes to the front of the reply list of
                    // each top-level row whose numeric speakid equals headid; headid 42 matches
                    // speakid "42". Rows with non-numeric ids are skipped by the catch.
                    if (discussResult.getHeadid() > 0) {
                        for (int i = 0; i < discussList.size(); i++) {
                            try {
                                if (Integer.parseInt(discussList.get(i).getSpeakid()) == discussResult.getHeadid()) {
                                    GetLiveDiscussResult discuss = discussList.get(i);
                                    if (discuss.getSonlist() == null) {
                                        discuss.setSonlist(new ArrayList<>());
                                    }
                                    discuss.getSonlist().add(0, discussResult);
                                    mAdapter.setData(i, discuss);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Anything else is a new top-level entry: it goes first and the list
                        // scrolls to it.
                        mAdapter.addData(0, discussResult);
                        ScrollHelper.scrollToItem(0, manager, mRecyclerView);
                    }

                }
            }
        });
    }

    @Override
    public void removeCommentItem(int position) {
        // The position comes from the delete button in the row's popup.
        mAdapter.remove(position);
    }
}
