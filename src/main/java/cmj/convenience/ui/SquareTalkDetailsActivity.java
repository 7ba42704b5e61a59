/*
 * Shows a single square talk post with its comments, and lets the user like, share, follow or
 * delete it, write and reply to comments, vote in a survey and play an attached video. initView
 * reads the "pid" and "isSup" extras and wires the widgets; initData then builds a
 * TalkDetailPresenter for that pid, and setPresenter asks the presenter to refresh at once, so
 * initView has to have run first. The CommentContract.View2 methods redraw the screen from
 * presenter state: updateView rebuilds the post header, updateCommentAdapter fills the comment
 * pages, and the update and success methods apply single changes. Comment paging, the reply target
 * (mCommentid, mPosition) and the pending vote index are fields shared between the click handlers
 * and those methods. Leaving by back, or after a deletion, sets result code 4117 with a
 * SerializableMap in the "data" extra.
 */
package cmj.convenience.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.popup.ActionPopup;

import cmj.baselibrary.adapter.CommentAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.CommentTypeValues;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetConvenFollowData;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetSupStateData;
import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.dialog.BaseBottomSheetDialogFragment;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.dialog.FourButtonDialog;
import cmj.baselibrary.dialog.ShareLinkDialog;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.data.result.GetSquareTalkList;
import cmj.baselibrary.video.AdStandarGSYVideoPlayer;
import cmj.baselibrary.weight.CheckedImageView;
import cmj.baselibrary.weight.expandabletextview.ExpandableTextView;
import cmj.baselibrary.weight.recyclerviewdecoration.HeaderStickDecoration;
import cmj.convenience.R;
import cmj.convenience.ui.adapter.SquareTalkImagesAdapter;
import cmj.convenience.ui.dialog.HorVideoTalkDialog;
import cmj.convenience.weight.FollowView;
import cmj.convenience.weight.vote.VoteView;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.support.ParameterSupport;

import app.square.CommentContract;
import app.square2.TalkDetailPresenter;

import app.util.ActivityNavigator;
import app.util.AppUsageHelper;
import app.util.DateUtils2;
import util.ImageLoader;
import app.util.InputHelper;
import app.util.StatusBarCompat;
import app.util.ToastUtils;

import media.MediaInfoUtils;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import vote.VoteListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reached by the router path "square_details". The class is also the HeaderStickDecoration
 * listener for its own comment list, and answers the sticky-header questions in the methods at the
 * end of the class.
 */
@RouterAnno(path = "square_details")
public class SquareTalkDetailsActivity extends BaseTranslucentActivity implements
        CommentContract.View2, HeaderStickDecoration.StickyHeaderListener {

    /**
     * Bottom-bar entry that opens the top-level comment dialog; updateView enables it once the
     * post has loaded.
     */
    private TextView mCommentsLayout;
    /**
     * Header currently at index 0 of mContentContainer; updateView removes it before inserting a
     * freshly built one, so repeated refreshes never stack headers.
     */
    private View headerView;
    /**
     * Follow widget of the latest header; stays null until initHeader has run once, which is why
     * updateFollowUserState checks it before use.
     */
    private FollowView followView;
    private RecyclerView mRecyclerView;
    /**
     * Its checked state mirrors whether the user has liked the post. initData sets it from isSup
     * and updateSupport sets it from the result; a tap only sends a like while it is unchecked.
     */
    private CheckedImageView mSupportBtn;
    private TextView mCommentsNum;
    private TextView mSupportNum;
    private AppCompatImageButton mCommentsBtn;
    private CommentAdapter mCommentAdapter;
    /**
     * Built on the first share tap and reused afterwards, so the share content is whatever the
     * talk held at that moment.
     */
    private ShareLinkDialog shareDialog;
    /**
     * commentIndex is the 1-based comment page last asked for; a value of 1 makes
     * updateCommentAdapter replace the list instead of appending. joinSurveryOptionIndex is -100
     * while no vote was made here. onVote stores the negated option index while the join request
     * is in flight, and updateVoteView flips it back: option 2 is kept as -2 and then becomes 2.
     * For option 0 the stored value is 0, which already counts as joined in onVote's check.
     */
    private int commentIndex = 1, joinSurveryOptionIndex = -100;
    /**
     * Talk id from the "pid" extra, empty by default; it goes with every presenter call, request
     * and result on this screen.
     */
    String pid;
    private VoteView mVoteView;
    /**
     * Name of the option chosen in onVote; it fills the survey's Joinname when the vote share
     * button is used and the server sent none.
     */
    private String joinSurveryOptionName;
    private TextView mVoteShare;
    /**
     * Adapter position of the last comment whose child view was tapped; addCommentSuccess attaches
     * a reply to the item at this position.
     */
    private int mPosition;


    // ============================== P层接口 ============================= //
    private CommentContract.Presenter mPresenter;
    /**
     * Request code for the comment list screen; when that screen returns, onActivityResult reloads
     * comments from page 1.
     */
    private final int REQUEST_COMMITACTIVITY = 170;
    /**
     * Support count text captured after a successful like; it stays null otherwise, and
     * onBackPressed then sends no support data back.
     */
    private String supNum;
    /**
     * Initial liked state from the "isSup" extra; initData uses it for the button and updateView
     * uses it to colour the count.
     */
    boolean isSup;
    /**
     * Follow state handed back in onBackPressed; updateFollowUserState toggles it between a
     * snapshot and null.
     */
    private GetConvenFollowData mFollowState;


    /**
     * Storing the presenter and refreshing straight away means the widgets set up in initView must
     * already exist when the presenter is handed in.
     */
    @Override
    public void setPresenter(CommentContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    // ============================== V层接口 ============================= //
    @Override
    public void updateSupport(int state) {
        // A state above zero means the like went through: the button is checked and the shown
        // count goes up by one, with empty text read as 0, so "" becomes 1 and "12" becomes 13.
        // Text that does not parse leaves the count unchanged, yet supNum is still taken from it
        // and the count still turns red. A state of zero or below only unchecks the button.
        mSupportBtn.setChecked(state > 0);
        if (state > 0) {
            try {
                int num = 0;
                if (!TextUtils.isEmpty(mSupportNum.getText())) {
                    num = Integer.parseInt(mSupportNum.getText().toString());
                }
                num++;
                mSupportNum.setText(String.valueOf(num));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Recorded so onBackPressed can pass the new count back together with the talk id.
            supNum = mSupportNum.getText().toString();
            mSupportNum.setTextColor(getResources().getColor(R.color.base_red_light));
        }
    }

    /**
     * Runs after the post was deleted. It first returns the video to portrait, then sets the talk
     * id under result code 4117 and closes the screen.
     */
    @Override
    public void delTalk() {
        showToastTips("删除成功");
        if (null != orientationUtils) {
            orientationUtils.backToProtVideo();
        }
        // When the player is in window fullscreen, this call only leaves fullscreen and returns
        // true. The method then stops without setting a result or finishing, so the screen stays
        // open.
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        Intent intent = new Intent();
        SerializableMap talk = SerializableMap.Builder();
        // Only the talk id is set here, unlike onBackPressed, which sends follow and support data
        // instead.
        talk.setTalkId(pid);
        intent.putExtra("data", talk);
        setResult(4117, intent);
        finish();

    }

    /**
     * Takes the page the presenter last loaded. The loading state is reset first; page 1 replaces
     * the adapter data and later pages are appended. An empty first page shows a placeholder
     * image, while an empty later page only ends paging.
     */
    @Override
    public void updateCommentAdapter() {
        List<GetCommentListResult> comments = mPresenter.getComments();
        mCommentAdapter.loadMoreComplete();
        if (comments != null && !comments.isEmpty()) {
            if (commentIndex == 1) {
                mCommentAdapter.setNewData(comments);
            } else {
                mCommentAdapter.addData(comments);
            }
        } else {
            if (commentIndex == 1) {
                // The placeholder image gets 40dp of padding above and below and becomes the
                // adapter's empty view.
                ImageView imageView = new ImageView(this);
                imageView.setPadding(0, (int) getResources().getDimension(R.dimen.base_dp_40), 0, (int) getResources().getDimension(R.dimen.base_dp_40));
                imageView.setImageResource(R.drawable.wu_pinglun_text);
                mCommentAdapter.setEmptyView(imageView);


            }
        }
        // A page shorter than 10 items, or no list at all, is taken as the last page and load-more
        // is switched off. A page of exactly 10 keeps load-more on, and the next empty page then
        // ends it.
        if (null == comments || comments.size() < 10) {
            mCommentAdapter.loadMoreEnd(false);
        }
    }

    /**
     * Local copy of the comment just sent, built in the send listeners from the member profile.
     * addCommentSuccess gives it the server id and inserts it without a reload, so it must be set
     * before addCommentSuccess runs with a non-empty id.
     */
    private GetCommentListResult forWriteComment;

    /**
     * Called with the new comment's id. The dialog is dismissed and dropped, so the next
     * writeComment or replyComment builds a new one with its own send listener. An empty id
     * inserts nothing. Otherwise the local copy goes into a new one-item list when the adapter is
     * empty, under the tapped parent when a reply target is set, or at the top of the list.
     */
    @Override
    public void addCommentSuccess(String tid, String id) {
        if (writeCommentDialog != null) {
            writeCommentDialog.dismiss();
            writeCommentDialog = null;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        forWriteComment.setCid(id);

        // An empty adapter may be showing the placeholder view; showSuccessLayout and a one-item
        // list replace it.
        if (mCommentAdapter.getData().isEmpty()) {
            showSuccessLayout();
            List<GetCommentListResult> getTalkCommentLists = new ArrayList<>();
            getTalkCommentLists.add(forWriteComment);
            mCommentAdapter.setNewData(getTalkCommentLists);
            mCommentAdapter.loadMoreComplete();
        } else {
            // A non-null mCommentid means replyComment started this comment. It is placed first
            // among the replies of the item at mPosition, and the target is cleared so the next
            // send is top-level.
            if (null != mCommentid) {
                GetCommentListResult getTalkCommentListResult = mCommentAdapter.getData().get(mPosition);
                if (null == getTalkCommentListResult.getSondata()) {
                    getTalkCommentListResult.setSondata(new ArrayList<>());
                }
                getTalkCommentListResult.getSondata().add(0,forWriteComment);
                mCommentAdapter.setData(mPosition, getTalkCommentListResult);
                mCommentid = null;
            } else {
                mCommentAdapter.addData(0, forWriteComment);
            }
        }
    }

    /**
     * The position is the one passed to deleteComment from the comment popup.
     */
    @Override
    public void removeCommentItem(int position) {
        mCommentAdapter.remove(position);

    }

    /**
     * A value of -100 means no vote is pending, so nothing is drawn. Otherwise the negated index
     * stored by onVote is made positive, the option is shown as selected and the vote share button
     * appears.
     */
    @Override
    public void updateVoteView() {
        if (joinSurveryOptionIndex == -100) return;
        joinSurveryOptionIndex = Math.abs(joinSurveryOptionIndex);
        mVoteView.selectOption(joinSurveryOptionIndex, true, true, 1);
        mVoteShare.setVisibility(View.VISIBLE);
    }

    /**
     * The no-title feature is requested here because Android accepts window features only before
     * content is added.
     */
    @Override
    public int getLayoutId() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.convenience_activity_talk_details;
    }

    /**
     * The login state is recorded so that onResume can refresh the post if the state changes while
     * this screen is in the background.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loginStatus = BaseApplication.getInstance().isLoggedIn();
        mSupportBtn.setChecked(isSup);
        new TalkDetailPresenter(this, pid);
    }


    /**
     * 初始化View
     */

    @Override
    public void initView() {
        // Reads the extras with defaults of "" and false. pid must be set here because the comment
        // adapter below and the presenter in initData are both built with it.
        pid = ParameterSupport.getString(getIntent().getExtras(), "pid", "");
        isSup = ParameterSupport.getBoolean(getIntent().getExtras(), "isSup", false);
        // Top padding equal to the status bar height keeps the content below the translucent
        // status bar.
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mSupportBtn = this.findViewById(R.id.mSupportBtn);
        AppCompatImageButton mShareBtn = this.findViewById(R.id.mShareBtn);
        mCommentsNum = this.findViewById(R.id.mCommentsNum);
        mSupportNum = this.findViewById(R.id.mSupportNum);
        mCommentsBtn = this.findViewById(R.id.mCommentsBtn);

        mRecyclerView = this.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 14 is the same type code passed to the comment list route, the share data and the bottom
        // sheet.
        mCommentAdapter = new CommentAdapter(pid,"",14);
        mRecyclerView.setAdapter(mCommentAdapter);
        // The page number is incremented before the request, so after page 1 the next load asks
        // for page 2.
        mCommentAdapter.setOnLoadMoreListener(() -> mPresenter.loadComments(++commentIndex), mRecyclerView);
        mRecyclerView.addItemDecoration(new HeaderStickDecoration(this));
        // Dispatches by the id of the tapped child view. The position is saved in mPosition before
        // any branch, so a later reply lands under this comment.
        mCommentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetCommentListResult getTalkCommentListResult = (GetCommentListResult) adapter.getItem(position);
            if (null == getTalkCommentListResult) {
                return;
            }
            mPosition = position;
            if (view.getId() == R.id.mMore) {
                // Popup with three buttons: the first copies the comment text, the second replies
                // to it, and the third deletes the comment when it is the user's own and reports
                // it otherwise.
                mPopupWindow = new ActionPopup.Builder(this, getTalkCommentListResult.getUserid(),false)
                        .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setLayout(R.layout.base_three_btn_popup)
                        .setOnViewClickListener(new ActionPopup.OnViewClickListener() {
                            @Override
                            public void onViewClick(View view) {
                                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                                    mPopupWindow.dismiss();
                                }
                                if (view.getId() == R.id.rv_popup_btn_1) {
                                    InputHelper.copyToClipboard(mCommentAdapter.getItem(position).getBodys(),SquareTalkDetailsActivity.this);
                                } else if (view.getId() == R.id.rv_popup_btn_2) {
                                    replyComment(getTalkCommentListResult);
                                } else if (view.getId() == R.id.rv_popup_btn_3) {
                                    // Ownership is decided by comparing the comment's userid with
                                    // the logged-in user id.
                                    if (getTalkCommentListResult.getUserid().equals(BaseApplication.getInstance().getLoginUserId())) {
                                        ReqComments demand = new ReqComments(CommentType.SQUARE_TALK);
                                        demand.setCommentid(getTalkCommentListResult.getCid());
                                        demand.setConnid(pid);
                                        demand.setUserid(BaseApplication.getInstance().getLoginUserId());
                                        // The position travels with the request so that
                                        // removeCommentItem can drop the same row.
                                        mPresenter.deleteComment(demand, position);
                                    } else {
                                        reportComment(getTalkCommentListResult);
                                    }
                                }
                            }
                        }).create();
                mPopupWindow.showLeftOf(view);
            } else if (view.getId() == R.id.tv_comment_reply) {
                replyComment(getTalkCommentListResult);
            } else if (view.getId() == R.id.mSupportNum) {
                // Likes are applied locally at once: the request is sent, the item is marked and
                // its count is raised in the tapped view, for example from 4 to 5, without waiting
                // for the server. An item that is already marked only shows a toast.
                if (!mCommentAdapter.getItem(position).isSupport()) {
                    ReqComments demand = new ReqComments(CommentType.SQUARE_TALK);
                    demand.setCommentid(mCommentAdapter.getItem(position).getCid());
                    demand.setConnid(pid);
                    demand.setUserid(BaseApplication.getInstance().getLoginUserId());
                    mPresenter.likeComment(demand);
                    mCommentAdapter.getItem(position).setSupport(true);
                    mCommentAdapter.getItem(position).setSupport(mCommentAdapter.getItem(position).getSupport() + 1);
                    ((AppCompatCheckedTextView) view).setText(String.valueOf(mCommentAdapter.getItem(position).getSupport()));
                    ((AppCompatCheckedTextView) view).setChecked(true);
                    ((AppCompatCheckedTextView) view).setTextColor(getResources().getColor(R.color.base_red_light));
                } else {
                    showToastTips("您已经点过赞了", true);
                }
            } else if (view.getId() == R.id.lv_total_double_deck) {
                // Opens the reply thread of this comment in a bottom sheet, passing the talk id,
                // type code 14 and the presenter's emoji list.
                BaseBottomSheetDialogFragment fragment = new BaseBottomSheetDialogFragment(getTalkCommentListResult, pid,"",14,
                        mPresenter.getEmojis());
                fragment.show(getSupportFragmentManager(), getLocalClassName());
            }
        });
        mCommentsLayout = this.findViewById(R.id.mCommentsLayout);
        mCommentsLayout.setOnClickListener(v -> {
            writeComment();
        });
        // Setting a listener makes the bar clickable, so taps on it are consumed there.
        this.findViewById(R.id.mBottomLayout).setOnClickListener(v -> {

        });
        // Only an unchecked button sends a like; updateSupport checks the button when the result
        // arrives.
        mSupportBtn.setOnClickListener(v -> {
            if (!mSupportBtn.isChecked()) {
                mPresenter.likeTalk(pid);
            } else {
                showToastTips("您已点赞", true);
            }
        });

        // Opens the full comment list for this talk; the request code makes onActivityResult
        // reload page 1 when that screen returns.
        mCommentsBtn.setOnClickListener(v -> {
            Router.with(this)
                    .host("news")
                    .path("commentlist")
                    .putString("connid",pid)
                    .putInt("type",14)
                    .requestCode(REQUEST_COMMITACTIVITY)
                    .forward();
        });
        mShareBtn.setOnClickListener(v -> {
            // Shares the first talk held by the presenter; a null entry shows a failure toast
            // instead.
            GetSquareTalkList data = mPresenter.getTalkList().get(0);
            if (data == null) {
                showToastTips("分享失败", false);
                return;
            }
            // The dialog is built once with type 14 and the talk id, then shown again on later
            // taps.
            if (shareDialog == null) {
                ShareData share = new ShareData(data.getSharetitle(), data.getSharedesc(),
                        data.getShareimg(), data.getShareurl(), new ShareTypeData(14, pid,""));

                shareDialog = ShareLinkDialog.newsIntent(share);
            }
            shareDialog.show(getSupportFragmentManager(), getLocalClassName());
        });
    }

    /**
     * Inflates a layout chosen by item type (1 images, 0 text, 3 vertical video, 2 inline
     * horizontal video, 5 survey, 7 news) and fills its type-specific part. It then fills the
     * shared part: author row, follow or delete button, time and intro, location, and the post
     * text with its bracket markup. Any other type leaves the result null and skips the shared
     * part.
     */
    @SuppressLint("SetTextI18n")
    private View initHeader(ViewGroup container, GetSquareTalkList data) {
        View result = null;
        switch (data.getItemType()) {
            case 1://图片
                result = LayoutInflater.from(this).inflate(R.layout.convenience_layout_square_list_img_item, container, false);
                ImageView mImageIV = result.findViewById(R.id.mImageIV);
                mImageIV.setVisibility(View.GONE);
                RecyclerView mImageRV = result.findViewById(R.id.image_rv);
                mImageRV.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.getImgs())) {
                    // Imgs holds comma-separated URLs. More than one URL goes into a three-column
                    // grid, exactly one into the single image view.
                    String[] urls = data.getImgs().split(",");
                    if (urls.length > 1) {
                        mImageRV.setVisibility(View.VISIBLE);
                        mImageRV.setLayoutManager(new GridLayoutManager(this, 3));
                        SquareTalkImagesAdapter adapter = new SquareTalkImagesAdapter();
                        adapter.setEnableLoadMore(false);
                        adapter.bindToRecyclerView(mImageRV);
                        // Tapping a grid image opens the image viewer at that position with all of
                        // the grid's URLs.
                        adapter.setOnItemClickListener((adapter1, v, position) -> {
                            Router.with(this)
                                    .host("news")
                                    .path("scanimage")
                                    .putInt("position", position)
                                    .putStringArray("Base_url", adapter.getData().toArray(new String[0]))
                                    .forward();
                        });
                        adapter.setNewData(Arrays.asList(urls));
                    } else {
                        mImageIV.setVisibility(View.VISIBLE);
                        int[] mul = new int[2];
                        // Width and height are read from the image URL through MediaInfoUtils;
                        // null means they could not be read.
                        String[] sizes = MediaInfoUtils.parseImageSizes(data.getImgs());
                        String resize = "";
                        if (null != sizes) {
                            mul[0] = Integer.parseInt(sizes[0]);
                            mul[1] = Integer.parseInt(sizes[1]);
                            // ratio is width over height. Below 0.75 the frame is clamped to 75:100,
                            // above 1.33 to 133:100, and between the two the image's own ratio is
                            // kept. Example: 600x400 gives ratio = 1.5, so the frame becomes 133:100.
                            float ratio = (float) mul[0] / mul[1];
                            if (ratio < 0.75) {
                                // Below 0.375 the request also asks for a crop from the top to a
                                // 3:4 region, using integer maths. Example: 300x1000 gives ratio =
                                // 0.3, so h = 300*100/75 = 400 and the crop is 300x400.
                                if (ratio < 0.375) {
                                    result.findViewById(R.id.mLongImgTips).setVisibility(View.VISIBLE);
                                    resize = String.format(Locale.ENGLISH,
                                            "?x-oss-process=image/crop,w_%d,h_%d",
                                            mul[0], mul[0] * 100 / 75);
                                }
                                mul[0] = 75;
                                mul[1] = 100;
                            } else if (ratio > 1.33) {
                                if (ratio > 2.6) {
                                    result.findViewById(R.id.mLongImgTips).setVisibility(View.VISIBLE);
                                }
                                mul[0] = 133;
                                mul[1] = 100;
                            }
                        } else {
                            // Unknown sizes fall back to a 3:2 frame.
                            mul[0] = 3;
                            mul[1] = 2;
                        }
                        ((ConstraintLayout.LayoutParams) mImageIV.getLayoutParams()).dimensionRatio =
                                "H," + mul[0] + ":" + mul[1];

                        // resize is empty unless the crop above applied, in which case it is
                        // appended to the URL as a query.
                        ImageLoader.loadArgbImage(this,
                                data.getImgs() + resize,
                                mImageIV);

                        // The single image opens in the viewer on its own, at position 0.
                        mImageIV.setOnClickListener(v -> {
                            Router.with(this)
                                    .host("news")
                                    .path("scanimage")
                                    .putInt("position", 0)
                                    .putStringArray("Base_url", new String[]{data.getImgs()})
                                    .forward();
                        });
                    }
                }
                break;
            case 0://文字
                result = LayoutInflater.from(this).inflate(R.layout.convenience_layout_square_list_item, container, false);
                break;
            case 3://竖视频
                result = LayoutInflater.from(this).inflate(R.layout.convenience_layout_square_list_ver_item, container, false);
                ImageLoader.loadArgbImage(this, data.getVideoposter(), (ImageView) result.findViewById(R.id.hor_video_poster));
                // The duration is read from the video URL, and only a value above 0 shows the
                // duration label.
                int duration = MediaInfoUtils.getVideoDuration(data.getVideourl());
                if (duration > 0) {
                    result.findViewById(R.id.mVideoDucationLayout).setVisibility(View.VISIBLE);
                    TextView ducationText = result.findViewById(R.id.mVideoDucation);
                    ducationText.setText(DateUtils2.formatDuration(duration));
                } else {
                    result.findViewById(R.id.mVideoDucationLayout).setVisibility(View.GONE);
                }
                // Vertical video does not play inline; a tap opens it in HorVideoTalkDialog.
                result.findViewById(R.id.layoutContainer)
                        .setOnClickListener(v -> {
                            HorVideoTalkDialog videoDialog = HorVideoTalkDialog.getIntance(data.getVideourl());
                            videoDialog.show(getSupportFragmentManager(),
                                    SquareTalkDetailsActivity.class.getSimpleName());
                        });
                break;
            case 2://横视频
                result = LayoutInflater.from(this).inflate(R.layout.convenience_layout_square_details_hor_item, container, false);
                // detailPlayer is set only for this type, and the lifecycle methods skip the
                // player while it stays null.
                detailPlayer = result.findViewById(R.id.detail_player);
                initVideo(data.getVideoposter(), data.getVideourl());
                break;
            case 5://投票
                result = LayoutInflater.from(this).inflate(R.layout.convenience_layout_square_list_survey_item, container, false);
                mVoteView = result.findViewById(R.id.vote_view);
                // Without survey info the vote block is hidden and mVoteView gets no data; only
                // the first survey entry is ever shown.
                if (null == data.getSurveyinfo() || data.getSurveyinfo().isEmpty()) {
                    result.findViewById(R.id.vote_layout).setVisibility(View.GONE);
                } else {
                    GetSquareTalkList.SurveyinfoBean surveyinfoBean = data.getSurveyinfo().get(0);
                    TextView survey_title = result.findViewById(R.id.vote_title);
                    survey_title.setText(surveyinfoBean.getQuestionname());
                    mVoteView.setAnimationRate(500);
                    mVoteShare = result.findViewById(R.id.vote_share);
                    mVoteShare.setVisibility(View.GONE);
                    // Builds the share payload for PublishActivity from the first survey entry,
                    // filling its Joinname from this screen's vote when the server sent none.
                    mVoteShare.setOnClickListener(v -> {
                        if (null == data.getSurveyinfo() || data.getSurveyinfo().isEmpty()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        if (TextUtils.isEmpty(data.getSurveyinfo().get(0).getJoinname())) {
                            data.getSurveyinfo().get(0).setJoinname(joinSurveryOptionName);
                        }
                        bundle.putParcelable("survey", data.getSurveyinfo().get(0));
                        bundle.putInt("linktype", data.getLinktype());
                        ActivityNavigator.startActivity(bundle, PublishActivity.class);
                    });
                    // The insertion order of LinkedHashMap keeps vote indices in line with the
                    // option list. Options with the same name share one key, and the later count
                    // wins.
                    final LinkedHashMap<String, Integer> voteMap = new LinkedHashMap<>();
                    // Ends as the index of the last option marked as joined, or -1 when none is.
                    int selectOption = -1;
                    for (int i = 0; i < surveyinfoBean.getOption().size(); i++) {
                        GetSquareTalkList.OptionBean option = surveyinfoBean.getOption().get(i);
                        voteMap.put(option.getOptionname(), option.getJoinnum());
                        if (option.getHasjoin() == 1) {
                            selectOption = i;
                        }
                    }
                    mVoteView.setData(voteMap, surveyinfoBean.getTotalnum(), surveyinfoBean.getSurveystate());
                    TextView vote_state = result.findViewById(R.id.vote_state);
                    mVoteView.setBlockVote(false);
                    final int finalSelectOption = selectOption;
                    // A vote is refused when the survey has not started (state 0), has ended
                    // (state 2), or the user already joined, either according to the server or in
                    // this session. Otherwise, after a login check, the join request is sent and
                    // true is returned.
                    mVoteView.setVoteListener(new VoteListener() {
                        @Override
                        public boolean onVote(View view, int index, boolean isUnVote) {
                            if (surveyinfoBean.getSurveystate() == 0) {
                                ToastUtils.showErrorShort("该活动暂未开始");
                                return false;
                            }
                            if (surveyinfoBean.getSurveystate() == 2) {
                                ToastUtils.showErrorShort("该活动已结束");
                                return false;
                            }
                            if (surveyinfoBean.getIsjoin() == 1 || joinSurveryOptionIndex >= 0) {
                                ToastUtils.showErrorShort("您已参与过该活动");
                                return false;
                            }
                            if (AppUsageHelper.checkLogin(SquareTalkDetailsActivity.this)) {
                                // Stays negative until updateVoteView confirms the join.
                                joinSurveryOptionIndex = -index;
                                joinSurveryOptionName = surveyinfoBean.getOption().get(index).getOptionname();
                                // The option's opid string is parsed as an int for the request.
                                mPresenter.joinSurvey(surveyinfoBean.getSid(), Integer.parseInt(surveyinfoBean.getOption().get(index).getOpid()));
                                return true;
                            }
                            return false;
                        }
                    });
                    // State 0 shows the start time, state 1 shows the participant count and the
                    // time left, and any other state shows the final count with the joined option.
                    if (surveyinfoBean.getSurveystate() == 0) {
                        vote_state.setText("投票将于 " + DateUtils2.formatString(surveyinfoBean.getBegintime(), "M月d日 HH:mm") + "开始");
                    } else if (surveyinfoBean.getSurveystate() == 1) {
                        mVoteView.setBlockVote(false);
                        if (surveyinfoBean.getIsjoin() == 1) {
                            mVoteView.selectOption(finalSelectOption, true, false, 1);
                        } else {
                            mVoteView.setBlockVote(false);
                        }
                        // The share button shows only when the server says the user joined; a vote
                        // made on this screen shows it later through updateVoteView.
                        mVoteShare.setVisibility(surveyinfoBean.getIsjoin() == 1 ? View.VISIBLE : View.GONE);
                        // The count adds the virtual number to the real total; for example, 10
                        // real and 5 virtual show 15.
                        vote_state.setText((surveyinfoBean.getTotalnum() + surveyinfoBean.getVirtualnum()) + "人参与 还有" + DateUtils2.getTimeUntil(surveyinfoBean.getEndtime()) + "结束");
                    } else {
                        mVoteView.selectOption(finalSelectOption, true, false, 2);
                        vote_state.setText((surveyinfoBean.getTotalnum() + surveyinfoBean.getVirtualnum()) + "人参与 投票已结束");
                    }
                }
                break;
            case 7://新闻
                result = LayoutInflater.from(this).inflate(R.layout.convenience_layout_square_list_news_item, container, false);
                // News posts show the linked item's image and title, and a tap on the block opens
                // that item.
                ImageLoader.loadWithFade(this, data.getNewsinfo().breviaryimges,
                        (ImageView) result.findViewById(R.id.news_img), ImageLoader.PlaceholderType.XINWENLIEBIAO);
                ((TextView) result.findViewById(R.id.news_title)).setText(data.getNewsinfo().title);
                result.findViewById(R.id.mNewsLayout)
                        .setOnClickListener(v -> ChoiceSkip.openNewsList(this, data.getNewsinfo()));
                break;
        }

        if (null != result) {
            // The author row opens the user's square page with request code 4117.
            result.findViewById(R.id.mViewOne).setOnClickListener(v -> {
                Router.with(this)
                        .host("convenience")
                        .path("square_user")
                        .putString("userid", data.getUserid())
                        .requestCode(4117)
                        .forward();
            });
            followView = result.findViewById(R.id.mState);
            // On the logged-in user's own post, the follow widget becomes a delete control; for
            // other posts it shows the follow state from isorder.
            if (BaseApplication.getInstance().getLoginUserId().equals(data.getUserid())) {
                followView.setSelf(true);
            } else {
                followView.setChecked(data.getIsorder() == 1);
            }
            followView.setOnClickListener(v -> {
                // Both actions need a login first. On the user's own post, a confirmation dialog
                // appears before deleteTalk is sent.
                if (AppUsageHelper.checkLogin(this)) {
                    if (BaseApplication.getInstance().getLoginUserId().equals(data.getUserid())) {
                        CommonDialog dialog = CommonDialog.newsIntent("是否删除", null, "#108EE9", "#108EE9");
                        dialog.setOnDialogSureClickListener(s -> mPresenter.deleteTalk());
                        dialog.show(getSupportFragmentManager(),
                                SquareTalkDetailsActivity.class.getSimpleName());
                    } else {
                        mPresenter.followUser(data.getUserid());
                    }
                }
            });
            // The list layout's own bottom button group is hidden on this screen.
            result.findViewById(R.id.bottom_btn_group).setVisibility(View.GONE);
            ((TextView) result.findViewById(R.id.mTitle)).setText(data.getLocke());
            // Shows the time since posting, then the intro after one space when there is one.
            StringBuilder builder = new StringBuilder(DateUtils2.getTimeAgoDate(data.getAddtime()));
            if (!TextUtils.isEmpty(data.getIntro())) {
                builder.append(" ").append(data.getIntro());
            }
            ((TextView) result.findViewById(R.id.mIntor)).setText(builder.toString());
            ImageLoader.loadWithPlaceholderTransform(this, data.getHeadimg(), ((ImageView) result.findViewById(R.id.mImageView)), ImageLoader.PlaceholderType.MR_CRICLE);
            if (TextUtils.isEmpty(data.getAddress())) {
                result.findViewById(R.id.mLocation).setVisibility(View.GONE);
            } else {
                TextView locationTV = result.findViewById(R.id.mLocation);
                locationTV.setVisibility(View.VISIBLE);
                locationTV.setText(data.getAddress());
            }
            ExpandableTextView contentTV = result.findViewById(R.id.mContentTV);
            contentTV.setNeedExpend(false);
            contentTV.setNeedSelf(true);
            // The post text is rewritten into bracket markup before it goes to contentTV. The
            // source name becomes "[name]()", topics "#name#" become "[#name#](topicid)", and
            // links "◉name◉" become "<name>(url)". Each replaceFirst changes only the first match,
            // and Pattern.quote with Matcher.quoteReplacement keeps characters such as $ or ( in
            // names literal. For example, "hi #food#" with topic id 12 becomes "hi [#food#](12)".
            String notes = data.getNotes();
            if (!TextUtils.isEmpty(data.getSourcename())) {
                notes = notes.replaceFirst(Pattern.quote(data.getSourcename()),
                        Matcher.quoteReplacement("[" + data.getSourcename() + "]()"));
            }

            for (GetSquareTalkList.TopicorlinkBean bean : data.getTopicorlink()) {
                switch (bean.getType()) {
                    case 0:
                        notes = notes.replaceFirst(Pattern.quote("#" + bean.getName() + "#"),
                                Matcher.quoteReplacement("[#" + bean.getName() + "#](" + bean.getTopicid() + ")"));
                        break;
                    case 1:
                        notes = notes.replaceFirst(Pattern.quote("◉" + bean.getName() + "◉"),
                                Matcher.quoteReplacement("<" + bean.getName() + ">" + "(" + bean.getLinkurl() + ")"));
                        break;
                }
            }
            // News posts get "{title}(conntype;connid;newsid)" appended; the SELF_NEWS branch
            // below splits that target back on ";".
            if (data.getItemType() == 7 && data.getNewsinfo() != null) {
                notes += "{" + data.getNewsinfo().title + "}"
                        + "(" + data.getNewsinfo().conntype + ";"
                        + data.getNewsinfo().connid + ";"
                        + data.getNewsinfo().newsid + ")";
            }
            // Empty notes hide the text view.
            contentTV.setVisibility(!TextUtils.isEmpty(notes) ? View.VISIBLE : View.GONE);
            contentTV.setContent(notes);
            // SELF opens the topic page only when there is a target, so the source name's empty
            // "()" target does nothing. SELF_LINK opens the URL in a web view, and SELF_NEWS
            // rebuilds a news entry from the target.
            contentTV.setLinkClickListener((type, content, selfContent) -> {
                switch (type) {
                    case SELF:
                        if (!TextUtils.isEmpty(selfContent)) {
                            Router.with(this)
                                    .host("convenience")
                                    .path("square_topic_details")
                                    .putString("tid", selfContent)
                                    .requestCode(4117)
                                    .forward();
                        }
                        break;
                    case SELF_LINK:
                        Router.with(this)
                                .host("app")
                                .path("ZXWebViewVC")
                                .putSerializable("message", new WebMessage(selfContent, 1))
                                .forward();
                        break;
                    case SELF_NEWS:
                        if (!TextUtils.isEmpty(selfContent)) {
                            try {
                                // For example, "3;abc;77" gives 3 parsed as the int, with "abc"
                                // and "77" as the two strings. A malformed target throws, the
                                // error is printed and nothing opens.
                                String[] newsInfos = selfContent.split(";");
                                GetNewsListResult newsListResult = new GetNewsListResult(Integer.parseInt(newsInfos[0]), newsInfos[1], newsInfos[2]);
                                ChoiceSkip.openNewsList(this, newsListResult);
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
            });
        }


        return result;
    }

    /**
     * Sets the reply target to the tapped comment and shows the shared write dialog, with a hint
     * that names the comment's author or a guest label when the name is empty. A new dialog and
     * listener are made only when none exists, so a dialog left over from writeComment keeps its
     * own listener. The listener reads mCommentid at send time, so the target is the last comment
     * chosen.
     */
    private void replyComment(GetCommentListResult getTalkCommentListResult) {
        mCommentid = getTalkCommentListResult.getCid();
        if (null == writeCommentDialog) {

            writeCommentDialog = new WriteCommentDialog();
            writeCommentDialog.setSendClickListener(v -> {
                if (TextUtils.isEmpty(v.getText().toString().trim())) {
                    showToastTips("回复内容不能为空");
                } else {
                    if (AppUsageHelper.checkLogin(this)) {
                        GetMemberMessageResult result = BaseApplication.getInstance().getMemberMessage();
                        ReqComments demand = new ReqComments(CommentTypeValues.SQUARE_TALK);
                        demand.setUserid(result.getUserid());
                        demand.setConnid(pid);
                        // headid marks the new comment as a reply to mCommentid.
                        if (null != mCommentid) {
                            demand.setHeadid(mCommentid);
                        }
                        demand.setComment(v.getText().toString().trim());
                        mPresenter.sendComment(demand);
                        // This listener does not dismiss the dialog; addCommentSuccess does that
                        // once the id comes back.
                        forWriteComment = new GetCommentListResult();
                        forWriteComment.setSupport(0);
                        forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        // The local copy keeps the untrimmed text, while the request sends the
                        // trimmed text.
                        forWriteComment.setBodys(v.getText().toString());
                        forWriteComment.setHeadimg(result.getHeadimg());
                        forWriteComment.setUserid(result.getUserid());
                        forWriteComment.setLocke(result.getLocke());

                    }
                }
            });
        }
        writeCommentDialog.show(getSupportFragmentManager(), getLocalClassName());
        writeCommentDialog.setEditTextHint("回复:" + (TextUtils.isEmpty(getTalkCommentListResult.getLocke()) ? "游客" : getTalkCommentListResult.getLocke()) + "");
    }

    private ActionPopup mPopupWindow;
    /**
     * Labels of the four report buttons, held in fields that the button lambdas read when tapped.
     */
    String reason1 = "", reason2 = "", reason3 = "", reason4 = "";

    /**
     * Report reasons come from the list returned by mPresenter.getEmojis(): its first four entries
     * are used, and a null or empty list falls back to four built-in labels. Each button dismisses
     * the dialog and reports the comment with its own label.
     */
    private void reportComment(GetCommentListResult getTalkCommentListResult) {
        ArrayList<String> reasons = mPresenter.getEmojis();
        if (reasons == null || reasons.isEmpty()) {
            reason1 = "营销诈骗";
            reason2 = "淫秽色情";
            reason3 = "地域攻击";
            reason4 = "有害信息";
        } else {
            reason1 = String.valueOf(reasons.get(0));
            reason2 = String.valueOf(reasons.get(1));
            reason3 = String.valueOf(reasons.get(2));
            reason4 = String.valueOf(reasons.get(3));
        }
        FourButtonDialog.FourButtonBuilder builder = new FourButtonDialog.FourButtonBuilder(this);
        builder.setMessage("选择举报原因");
        builder.setPositiveButton(reason1, (dialog, which) -> {
            dialog.dismiss();
            commitReport(getTalkCommentListResult, reason1);

        });
        builder.setNegativeButton(reason2, (dialog, which) -> {
            dialog.dismiss();
            commitReport(getTalkCommentListResult, reason2);
        });
        builder.setThirdButton(reason3, (dialog, which) -> {
            dialog.dismiss();
            commitReport(getTalkCommentListResult, reason3);
        });
        builder.setFourthButton(reason4, (dialog, which) -> {
            dialog.dismiss();
            commitReport(getTalkCommentListResult, reason4);
        });
        builder.create().show();
    }

    /**
     * Sends a report for one comment of this talk, with the chosen reason and the logged-in user
     * id.
     */
    private void commitReport(GetCommentListResult getTalkCommentListResult, String reason) {
        ReqComments demand = new ReqComments(CommentTypeValues.SQUARE_TALK);
        demand.setCommentid(getTalkCommentListResult.getCid());
        demand.setConnid(pid);
        demand.setReason(reason);
        demand.setUserid(BaseApplication.getInstance().getLoginUserId());
        mPresenter.reportComment(demand);
    }

    /**
     * Reply target: null for a top-level comment. replyComment sets it; writeComment clears it,
     * and so does addCommentSuccess once the reply is placed.
     */
    String mCommentid;
    /**
     * Shared by writeComment and replyComment, and nulled after a send so that the next open
     * builds a new dialog.
     */
    private WriteCommentDialog writeCommentDialog;

    /**
     * Clears the reply target so the send is top-level. This listener dismisses and drops the
     * dialog right after sending, then builds the local copy for addCommentSuccess; empty or blank
     * text only shows a toast.
     */
    private void writeComment() {
        mCommentid = null;
        if (null == writeCommentDialog) {
            writeCommentDialog = new WriteCommentDialog();
            writeCommentDialog.setSendClickListener(v -> {
                if (TextUtils.isEmpty(v.getText().toString().trim())) {
                    showToastTips("评论内容不能为空");
                } else {
                    if (AppUsageHelper.checkLogin(this)) {
                        GetMemberMessageResult result = BaseApplication.getInstance().getMemberMessage();
                        ReqComments demand = new ReqComments(CommentType.SQUARE_TALK);
                        demand.setUserid(BaseApplication.getInstance().getLoginUserId());
                        demand.setConnid(pid);
                        if (null != mCommentid) {
                            demand.setHeadid(mCommentid);
                        }
                        demand.setComment(v.getText().toString().trim());
                        mPresenter.sendComment(demand);
                        if (writeCommentDialog != null) {
                            writeCommentDialog.dismiss();
                            writeCommentDialog = null;
                        }
                        forWriteComment = new GetCommentListResult();
                        forWriteComment.setSupport(0);
                        forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        forWriteComment.setBodys(v.getText().toString());
                        forWriteComment.setHeadimg(result.getHeadimg());
                        forWriteComment.setUserid(result.getUserid());
                        forWriteComment.setLocke(result.getLocke());

                    }
                }
            });
        }
        // The fragment tag differs from the one replyComment uses.
        writeCommentDialog.show(getSupportFragmentManager(), getLocalClassName() + "Comment");
    }

    /**
     * Login state as seen in initData; onResume compares the current state against it.
     */
    private boolean loginStatus;


    // ============================== 视频 ============================= //
    AdStandarGSYVideoPlayer detailPlayer;
    /**
     * Created only in initVideo, so it is null for posts without inline video.
     */
    private OrientationUtils orientationUtils;
    /**
     * Set once the video is prepared; before that, onConfigurationChanged ignores rotation.
     */
    private boolean isPlay;
    /**
     * True between onPause and onResume; rotation is not forwarded while paused.
     */
    private boolean isPause;

    /**
     * Sets up the inline player for horizontal video. It hides the title, fullscreen and float
     * buttons, routes the back button to onBackPressed, attaches a cover thumbnail and starts
     * playback at once.
     */
    private void initVideo(String cover, String url) {
        detailPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        detailPlayer.getFullscreenButton().setVisibility(View.GONE);
        detailPlayer.getFloatButton().setVisibility(View.GONE);
        detailPlayer.setShowFloatBtn(false);
        //设置返回按键功能
        detailPlayer.getBackButton().setOnClickListener(v -> onBackPressed());
        // Sensor rotation is turned off, so turning the device does not switch orientation by
        // itself.
        orientationUtils = new OrientationUtils(this, detailPlayer);//初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        // If the screen is not yet landscape (getIsLand is not 1), it is rotated first, and then
        // the player enters window fullscreen.
        detailPlayer.getFullscreenButton().setOnClickListener(v -> {
            //直接横屏
            if (orientationUtils.getIsLand() != 1) {
                //直接横屏
                orientationUtils.resolveByClick();
            }
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            detailPlayer.startWindowFullscreen(SquareTalkDetailsActivity.this, true, true);
        });
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadWithFade(this, cover, imageView, ImageLoader.PlaceholderType.SHIPIN);
        // This show type is a static GSYVideoType setting, not one set for this player alone.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);

        // Playback caches while playing, touch gestures are on, and automatic rotation and locked
        // landscape are off.
        new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setIsTouchWiget(true)//滑动调节音量等
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)//全屏动画
                .setNeedLockFull(true)
                .setVideoTitle("")
                .setUrl(url)
                .setCacheWithPlay(true)
                .setFullHideStatusBar(true)
                .setFullHideActionBar(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onClickStartIcon(String url, Object... objects) {

                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // isPlay is set only once the video is prepared. onConfigurationChanged
                        // depends on it.
                        isPlay = true;
                    }

                    // Leaving fullscreen returns the screen to portrait.
                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (null != orientationUtils) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).build(detailPlayer);
        detailPlayer.startPlayLogic();

    }

    @Override
    public void onPause() {
        // Playback is paused only while the application's float video is null. Otherwise the player
        // keeps running.
        if (null != detailPlayer && BaseApplication.getInstance().getFloatVideo() == null) {
            detailPlayer.getCurrentPlayer().onVideoPause();
            // The delayed gold task is cancelled together with the pause.
            AppUsageHelper.cancelDelayedGold();
        }
        super.onPause();
        // isPause is set after super so that onConfigurationChanged stops forwarding rotation.
        isPause = true;
    }

    @Override
    public void onResume() {
        if (null != detailPlayer) {
            // Resumes inline playback when there is a player.
            detailPlayer.getCurrentPlayer().onVideoResume(false);
        }

        super.onResume();
        isPause = false;
        // A login change since initData, such as a login made from a prompt opened here, reloads
        // the post.
        if (loginStatus != BaseApplication.getInstance().isLoggedIn()) {
            mPresenter.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only if the application's float video is null.
        if (detailPlayer != null && BaseApplication.getInstance().getFloatVideo() == null) {
            detailPlayer.getCurrentPlayer().release();
        }
        // The orientation listener is released whether or not the player was.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        if (mPresenter != null) {
            mPresenter.onLoadMore();
        }

    }

    /**
     * Rotation reaches the player only after the video is prepared and while the screen is not
     * paused.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            if (detailPlayer != null) {
                detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
            }

        }
    }

    /**
     * Back first returns the video to portrait and leaves fullscreen; if fullscreen was closed,
     * the screen stays open. Otherwise it sets result 4117 with the follow snapshot and, when a
     * like happened here, the talk id with the new support count.
     */
    @Override
    public void onBackPressed() {
        if (null != orientationUtils) {
            orientationUtils.backToProtVideo();
        }
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        Intent intent = new Intent();
        SerializableMap talk = SerializableMap.Builder();
        talk.setTalk(mFollowState);
        talk.setSupData(TextUtils.isEmpty(supNum) ?
                null : new GetSupStateData(pid, supNum));
        intent.putExtra("data", talk);
        setResult(4117, intent);
        super.onBackPressed();
    }

    /**
     * These answers describe a single group: no item is a header, each item's header position is
     * its own, only item 0 starts the group and no item ends it. Every header uses the same
     * layout, which bindHeaderData fills with the same title.
     */
    @Override
    public View getStatueLayout(int position) {
        return null;
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return false;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        return itemPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.conven_layout_comment_stick_head;
    }

    @Override
    public boolean isTeamFirst(int itemPosition) {
        return itemPosition == 0;
    }

    @Override
    public boolean isTeamLast(int itemPosition) {
        return false;
    }

    @Override
    public void bindHeaderData(View headerLayout, int headerPosition) {
        ((TextView) headerLayout.findViewById(R.id.mTipsView)).setText("最新评论");
    }

    @Override
    public void onStickHeadViewClick() {

    }

    /**
     * Only the comment list screen's request is handled, whatever its result code. Paging restarts
     * at 1, so updateCommentAdapter replaces the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMMITACTIVITY) {
            if (mPresenter != null) {
                commentIndex = 1;
                mPresenter.loadComments(commentIndex);
            }
        }
    }

    /**
     * mFollowState toggles. A call while it is null records the author id and isorder, and the
     * next call clears it, so after two follow changes onBackPressed sends no follow data. Once
     * the widget exists, it shows the new isorder.
     */
    @Override
    public void updateFollowUserState(GetSquareTalkList getSquareTalkList) {
        if (null == mFollowState) {
            mFollowState = new GetConvenFollowData();
            mFollowState.setUid(getSquareTalkList.getUserid());
            mFollowState.setIsorder(getSquareTalkList.getIsorder());
        } else {
            mFollowState = null;
        }
        if (null != followView) {
            followView.setChecked(getSquareTalkList.getIsorder() == 1);
        }
    }

    /**
     * Rebuilds the screen from the presenter's first talk.
     */
    @Override
    public void updateView() {
        GetSquareTalkList squareTalkList = mPresenter.getTalkList().get(0);
        LinearLayout container = findViewById(R.id.mContentContainer);
        if (null != headerView) {
            container.removeView(headerView);
        }
        // initHeader returns null for item types it does not handle.
        headerView = initHeader(container, squareTalkList);
        container.addView(headerView, 0, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Comments can be written once the post is shown.
        mCommentsLayout.setEnabled(true);
        // The comment count is shown only when it is above 0.
        if (squareTalkList.getCommentnum() > 0) {
            mCommentsNum.setVisibility(View.VISIBLE);
            mCommentsNum.setText(String.valueOf(squareTalkList.getCommentnum()));
        }
        // A support count of "" or "0" leaves the shown count as it was; the count turns red only
        // when the intent said the post was liked.
        if (!TextUtils.isEmpty(squareTalkList.getSupportnum()) && !squareTalkList.getSupportnum().equals("0")) {
            mSupportNum.setText(String.valueOf(squareTalkList.getSupportnum()));
            if (isSup) {
                mSupportNum.setTextColor(getResources().getColor(R.color.base_red_light));
            }
        }
    }

}
