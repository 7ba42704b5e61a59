/*
 * Plays one video, picked by the vid extra, above its description, a horizontal row of related
 * videos and a comment list with sticky "hot"/"latest" headers. initView reads the extras and
 * wires the listeners, initData builds a HotCommentPresenter for vid, and setPresenter stores it
 * and asks it to refresh. Results then come back through updateView, updateHotCommentAdapter and
 * updateCommentAdapter. User actions go to the presenter, many as ReqComments requests, and
 * callbacks such as addCommentSuccess and removeCommentItem patch the comment adapter in place.
 * The player follows the activity lifecycle unless it has been handed to a floating window.
 */
package cmj.app_news.ui.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.overlay.VideoItem;
import app.overlay.VideoType;
import app.popup.ActionPopup;
import app.util.AppUsageHelper;
import app.util.DateUtils2;
import util.ImageLoader;
import app.util.InputHelper;
import app.util.StatusBarCompat;
import app.video.HotCommentContract;
import app.video2.HotCommentPresenter;

import cmj.app_news.R;
import cmj.app_news.adapter.CommentAdapter;
import cmj.app_news.adapter.DongGuaVideoVerticalListAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetDongguaVideoDetailsResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.dialog.BaseBottomSheetDialogFragment;
import cmj.baselibrary.dialog.FourButtonDialog;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.video.AdStandarGSYVideoPlayer;
import cmj.baselibrary.weight.CheckedImageView;
import cmj.baselibrary.weight.recyclerviewdecoration.HeaderStickDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.support.CallbackAdapter;
import com.xiaojinzi.component.support.ParameterSupport;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RouterAnno(
    path = "watchvideo_xq"
)
public class WatchVideoDetialsActivity extends BaseTranslucentActivity implements HotCommentContract.View2, HeaderStickDecoration.StickyHeaderListener {

    AdStandarGSYVideoPlayer detailPlayer;

    RecyclerView mCommentRecyclerView;

    ActionPopup mPopupWindow;
    private View mDetailsMore;
    private TextView mDetailsText;
    private AppCompatImageButton mDetailsArrow;
    /**
     * True while the description shows in full (up to 100 lines); false while it is cut to two
     * lines. Toggled only by the details button.
     */
    private boolean isArrow = false;
    private RecyclerView mRecyclerView;
    private DongGuaVideoVerticalListAdapter mAdapter;
    /**
     * Adapter position of the comment whose child view was last tapped. addCommentSuccess reads it
     * to find the parent of a reply, so it must be set before replyComment opens the dialog.
     */
    private int mPosition;

    private TextView mVideoType;
    private TextView mTime;
    private TextView mContent;
    private TextView mAboutNewsTip;
    private GetDongguaVideoDetailsResult data;
    Context mContext;
    private ImageView mDongguaIcon;

    private OrientationUtils orientationUtils;
    /**
     * isPause follows onPause/onResume. isPlay turns true once the player reports onPrepared and
     * is never reset. Together they gate configuration forwarding and player release.
     */
    private boolean isPause;
    private boolean isPlay;
    private HotCommentContract.Presenter mPresenter;
    private CommentAdapter mCommentAdapter;
    private WriteCommentDialog writeCommentDialog;
    private ShareDialog shareDialog;
    private TextView mCommentsNum;
    private CheckedTextView mCollectBtn;
    private ConsecutiveScrollerLayout mScrollerLayout;
    private CheckedImageView mSupportBtn;
    private TextView mSupportNum;
    private AppCompatImageView mCommentsBtn;
    /**
     * Count of hot comments at the head of the comment adapter, set by updateHotCommentAdapter. It
     * splits the list into the hot and latest groups and is the insert index for a new top-level
     * comment.
     */
    private int hotTotal;
    /**
     * Local copy of the comment just sent, built before the server answers. addCommentSuccess
     * gives it the returned cid and puts it into the list without reloading.
     */
    private GetCommentListResult forWriteComment;
    private TextView mCommentsLayout;
    /**
     * cid of the comment being replied to, or null for a top-level comment. The send listeners
     * read it when the user taps send, so the last comment chosen becomes the parent.
     */
    String mCommentid;
    /**
     * Page number of the latest-comments list. It starts at 1 and is raised by each load-more
     * request. Page 1 is the only page allowed to replace the adapter's data.
     */
    private int commentIndex = 1;
    /**
     * Labels of the four report buttons. reportComment fills them, and the button listeners read
     * the fields when clicked, not when the dialog is built.
     */
    String reason1 = "";
    String reason2 = "";
    String reason3 = "";
    String reason4 = "";
    String vid;
    /**
     * Start offset from the playposition extra (default 0). initVideo seeks there, and any
     * negative value becomes 0.
     */
    int playposition;

    public WatchVideoDetialsActivity() {
        this.hotTotal = 0;
    }

    /**
     * Sends the report through reportComment, with the chosen reason and the comment's cid. vid
     * serves as both connid and newsid.
     */
    private void commitReport(GetCommentListResult result, String reason) {
        ReqComments collectionParams = new ReqComments(8);
        collectionParams.setCommentid(result.getCid());
        collectionParams.setConnid(vid);
        collectionParams.setNewsid(vid);
        collectionParams.setReason(reason);
        collectionParams.setUserid(BaseApplication.getInstance().getLoginUserId());
        mPresenter.reportComment(collectionParams);
    }

    /**
     * Builds the comment list under the video: the adapter bound to vid, paged loading, the
     * sticky-header decoration and every per-item child click. This activity acts as the
     * decoration's StickyHeaderListener.
     */
    private void getFooterView() {
        mCommentRecyclerView = (RecyclerView) this.findViewById(R.id.mFooterRecyclerView);
        mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new CommentAdapter(vid, vid, 8);
        mCommentRecyclerView.setAdapter(mCommentAdapter);
        // Each load-more raises commentIndex before asking for that page. updateCommentAdapter
        // then uses the new index to append rather than replace.
        mCommentAdapter.setOnLoadMoreListener(() -> {
            commentIndex++;
            mPresenter.loadCommentsPage(commentIndex);
        }, mCommentRecyclerView);
        mCommentRecyclerView.addItemDecoration(new HeaderStickDecoration(this));
        mCommentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final GetCommentListResult item = (GetCommentListResult) adapter.getItem(position);
            if (item == null) {
                return;
            }
            // Stored for every child click, including the like, delete and bottom-sheet paths,
            // though only replies read it later.
            mPosition = position;
            if (view.getId() == R.id.mMore) {
                // The three-button popup copies the comment text, replies, or deletes/reports. The
                // third button deletes when the comment's userid matches the logged-in user and
                // reports otherwise.
                mPopupWindow = new ActionPopup.Builder(mContext, item.getUserid(), false).setSize(-2, -2).setLayout(R.layout.base_three_btn_popup).setOnViewClickListener(new ActionPopup.OnViewClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        if (view.getId() == R.id.rv_popup_btn_1) {
                            mPopupWindow.dismiss();
                            InputHelper.copyToClipboard(mCommentAdapter.getItem(position).getBodys(), mContext);
                        } else if (view.getId() == R.id.rv_popup_btn_2) {
                            mPopupWindow.dismiss();
                            replyComment(item);
                        } else if (view.getId() == R.id.rv_popup_btn_3) {
                            mPopupWindow.dismiss();
                            if (item.getUserid().equals(BaseApplication.getInstance().getLoginUserId())) {
                                ReqComments collectionParams = new ReqComments(CommentType.WATCH_VIDEO);
                                collectionParams.setCommentid(item.getCid());
                                collectionParams.setConnid(vid);
                                collectionParams.setNewsid(vid);
                                collectionParams.setUserid(BaseApplication.getInstance().getLoginUserId());
                                // The position goes with the request so the presenter can hand it
                                // back to removeCommentItem once the delete succeeds.
                                mPresenter.deleteComment(collectionParams, position);
                            } else {
                                reportComment(item);
                            }
                        }
                    }
                }).create();
                mPopupWindow.showLeftOf(view);
            } else if (view.getId() == R.id.tv_comment_reply) {
                replyComment(item);
            } else if (view.getId() == R.id.mSupportNum) {
                // A like is sent only when the item is not yet marked supported; a second tap just
                // shows a toast. The flag and count change at once, before any reply from the
                // server.
                if (!mCommentAdapter.getItem(position).isSupport()) {
                    ReqComments collectionParams = new ReqComments(CommentType.WATCH_VIDEO);
                    collectionParams.setCommentid(mCommentAdapter.getItem(position).getCid());
                    collectionParams.setConnid(this.vid);
                    collectionParams.setNewsid(this.vid);
                    collectionParams.setUserid(BaseApplication.getInstance().getLoginUserId());
                    mPresenter.likeComment(collectionParams);
                    // setSupport is overloaded: the boolean form marks the item as liked and the
                    // int form stores the count. For example, 4 becomes 5, and the same number is
                    // written into the tapped view.
                    mCommentAdapter.getItem(position).setSupport(true);
                    int i = mCommentAdapter.getItem(position).getSupport();
                    mCommentAdapter.getItem(position).setSupport(i + 1);
                    //将更新后的数字赋给这个点赞的位置
                    AppCompatCheckedTextView checkBox = (AppCompatCheckedTextView) view;
                    checkBox.setText(String.valueOf(mCommentAdapter.getItem(position).getSupport()));
                    checkBox.setChecked(true);
                    checkBox.setTextColor(getResources().getColor(R.color.base_red_light));
                } else {
                    showToastTips("您已经点过赞了", true);
                }
            } else if (view.getId() == R.id.lv_total_double_deck) {
                // Opens a bottom sheet for the item with the report reasons from the presenter and
                // the same vid pair used elsewhere.
                new BaseBottomSheetDialogFragment(item, vid, vid, 8, mPresenter.getReportReasons()).show(getSupportFragmentManager(), this.getLocalClassName());
            }
        });
    }

    /**
     * Sets the title and a centre-cropped cover image as thumbnail, builds the GSY options into
     * detailPlayer, starts playback at once and asks the presenter for a gold reward.
     */
    private void initVideo(String coverImage, String title, String url) {
        ((TextView) this.findViewById(R.id.mVideoTitleTV)).setText(title);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadWithFade(this, coverImage, imageView, ImageLoader.PlaceholderType.SHIPIN);
        GSYVideoType.setShowType(0);
        // The seek offset is clamped: playposition 15000 starts there, and -1 starts from 0.
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder().setThumbImageView(imageView).setIsTouchWiget(true).setRotateViewAuto(false).setLockLand(false).setShowFullAnimation(false).setNeedLockFull(true).setVideoTitle(title).setUrl(url).setCacheWithPlay(true).setFullHideStatusBar(true).setFullHideActionBar(true).setSeekOnStart(playposition >= 0 ? playposition : 0).setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onClickStartIcon(String url, Object... objects) {
                // Each tap on the start icon asks for the reward again, on top of the call made
                // when the video is first set up.
                if (mPresenter != null) {
                    mPresenter.rewardGold();
                }

            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Setting isPlay here, and not when playback is requested, means
                // onConfigurationChanged and onDestroy only act on a player that has prepared.
                isPlay = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    // Leaving fullscreen through the player's own control also restores portrait,
                    // matching what onBackPressed does.
                    orientationUtils.backToProtVideo();
                }
            }
        });
        gsyVideoOption.build(detailPlayer);

        detailPlayer.startPlayLogic();
        detailPlayer.setThumbUrl(coverImage);
        if (mPresenter != null) {
            mPresenter.rewardGold();
        }
    }

    private void replyComment(GetCommentListResult item) {
        mCommentid = item.getCid();
        // One WriteCommentDialog is shared with writeComment. Whichever method creates it first
        // installs the send listener that later sends use, until addCommentSuccess or writeComment
        // drops the dialog.
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
            writeCommentDialog.setSendClickListener(editText -> {
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToastTips("回复内容不能为空");
                    return;
                }

                if (AppUsageHelper.checkLogin(WatchVideoDetialsActivity.this)) {
                    GetMemberMessageResult memberData = BaseApplication.getInstance().getMemberMessage();
                    ReqComments comments = new ReqComments(8);
                    comments.setUserid(memberData.getUserid());
                    comments.setConnid(vid);
                    comments.setNewsid(vid);
                    // With mCommentid set, the post carries headid, so the server stores it as a
                    // reply to that comment.
                    if (mCommentid != null) {
                        comments.setHeadid(mCommentid);
                    }
                    comments.setComment(editText.getText().toString().trim());
                    mPresenter.postComment(comments);
                    // Fields are copied from the member record so the comment can be shown before
                    // the server returns its cid.
                    forWriteComment = new GetCommentListResult();
                    forWriteComment.setSupport(0);
                    forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    forWriteComment.setBodys(editText.getText().toString());
                    forWriteComment.setHeadimg(memberData.getHeadimg());
                    forWriteComment.setUserid(memberData.getUserid());
                    forWriteComment.setLocke(memberData.getLocke());
                }
            });
        }
        writeCommentDialog.show(getSupportFragmentManager(), WatchVideoDetialsActivity.this.getLocalClassName());
        // The hint names the replied-to user, with a fixed fallback name when locke is empty.
        writeCommentDialog.setEditTextHint("回复:" + (TextUtils.isEmpty(item.getLocke()) ? "游客" : item.getLocke()) + "");
    }

    private void reportComment(GetCommentListResult result) {
        // A non-empty list from getReportReasons must hold at least four entries. Its first four
        // label the buttons; with no list, four built-in reasons are used.
        ArrayList strings = mPresenter.getReportReasons();
        if (strings == null || strings.isEmpty()) {
            reason1 = "营销诈骗";
            reason2 = "淫秽色情";
            reason3 = "地域攻击";
            reason4 = "有害信息";
        } else {
            reason1 = String.valueOf(strings.get(0));
            reason2 = String.valueOf(strings.get(1));
            reason3 = String.valueOf(strings.get(2));
            reason4 = String.valueOf(strings.get(3));
        }
        // Each button dismisses the dialog and calls commitReport with its own reason. The fields
        // are read at click time, so the labels set just above are what gets sent.
        FourButtonDialog.FourButtonBuilder builder = new FourButtonDialog.FourButtonBuilder(this);
        builder.setMessage("选择举报原因");
        builder.setPositiveButton(reason1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                commitReport(result, reason1);
            }
        });
        builder.setNegativeButton(reason2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                commitReport(result, reason2);
            }
        });
        builder.setThirdButton(reason3, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                commitReport(result, reason3);
            }
        });
        builder.setFourthButton(reason4, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                commitReport(result, reason4);
            }
        });
        builder.create().show();
    }

    /**
     * Scrolls the consecutive scroller to the related-videos list. The comments button calls it.
     */
    private void scrollToRecommend() {
        mScrollerLayout.scrollToChild(mRecyclerView);
    }

    private void writeComment() {
        // Clearing the reply target makes the next send a top-level comment. This holds even if
        // the shared dialog still has the reply listener.
        mCommentid = null;
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
            writeCommentDialog.setSendClickListener(editText -> {
                String input = editText.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    showToastTips("评论内容不能为空");
                    return;
                }
                if (AppUsageHelper.checkLogin(WatchVideoDetialsActivity.this)) {
                    GetMemberMessageResult memberData = BaseApplication.getInstance().getMemberMessage();
                    ReqComments comments = new ReqComments(CommentType.WATCH_VIDEO);
                    comments.setUserid(BaseApplication.getInstance().getLoginUserId());
                    comments.setConnid(vid);
                    comments.setNewsid(vid);
                    if (mCommentid != null) {
                        comments.setHeadid(mCommentid);
                    }
                    comments.setComment(editText.getText().toString().trim());
                    mPresenter.postComment(comments);
                    // This listener drops the dialog right after sending. addCommentSuccess also
                    // does it for the reply path, where the dialog stays open until the server
                    // answers.
                    if (writeCommentDialog != null) {
                        writeCommentDialog.dismiss();
                        writeCommentDialog = null;
                    }
                    forWriteComment = new GetCommentListResult();
                    forWriteComment.setSupport(0);
                    forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    forWriteComment.setBodys(editText.getText().toString());
                    forWriteComment.setHeadimg(memberData.getHeadimg());
                    forWriteComment.setUserid(memberData.getUserid());
                    forWriteComment.setLocke(memberData.getLocke());
                }
            });
        }
        writeCommentDialog.show(getSupportFragmentManager(), WatchVideoDetialsActivity.this.getLocalClassName() + "Comment");
    }

    /**
     * Called by the presenter once a post succeeds. The dialog is always released so the next open
     * builds a fresh one; with no cid the list is left as is.
     */
    @Override
    public void addCommentSuccess(String tips, String cid) {
        if (writeCommentDialog != null) {
            writeCommentDialog.dismiss();
            writeCommentDialog = null;
        }
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        forWriteComment.setCid(cid);

        // There are three placements. An empty list is replaced by a one-item list and the success
        // layout is shown. A reply is put first in the child list of the comment at mPosition.
        // Otherwise the comment goes in at index hotTotal; with 3 hot comments that is index 3,
        // the top of the latest group.
        if (mCommentAdapter.getData().isEmpty()) {
            showSuccessLayout();
            List list = new ArrayList();
            list.add(forWriteComment);
            mCommentAdapter.setNewData(list);
            mCommentAdapter.loadMoreComplete();
        } else if (mCommentid != null) {
            GetCommentListResult data = (GetCommentListResult) mCommentAdapter.getData().get(mPosition);
            if (data.getSondata() == null) {
                data.setSondata(new ArrayList());
            }
            data.getSondata().add(0, forWriteComment);
            // Writing the changed parent back through setData redraws that row with its new child,
            // and clearing mCommentid stops the next reply from reusing it.
            mCommentAdapter.setData(mPosition, data);
            mCommentid = null;
        } else {
            // a new top-level comment goes right after the hot comments
            int index = hotTotal;
            mCommentAdapter.addData(index, forWriteComment);
        }
    }

    /**
     * Labels the sticky header. Positions below hotTotal say hot comments, the rest latest. With
     * hotTotal 0 every header reads as latest.
     */
    @Override
    public void bindHeaderData(View convertView, int groupPosition) {
        TextView textView = convertView.findViewById(R.id.mTipsView);
        textView.setText(hotTotal > 0 && groupPosition < hotTotal ? "热门评论" : "最新评论");
    }

    @Override
    public int getHeaderLayout(int position) {
        return R.layout.news_layout_comment_stick_head;
    }

    @Override
    public int getHeaderPositionForItem(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getLayoutId() {
        // A window feature has to be requested before content is added to the window, so the
        // request sits where the layout id is handed out.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.news_activity_donggua_video_detials;
    }

    @Override
    public View getStatueLayout(int groupPosition) {
        // Returning null supplies no state view to the sticky-header decoration.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is built with vid as read from the extras in initView, so an empty vid
        // reaches the presenter unchanged.
        new HotCommentPresenter(this, vid);
    }

    /**
     * Reads the playposition and vid extras, then finds the views and wires the collect, like,
     * share, comment, player, details and related-video listeners before building the comment
     * list.
     */
    @Override
    public void initView() {
        if (getIntent().getExtras() != null) {
            playposition = ParameterSupport.getInt(getIntent().getExtras(), "playposition", 0);
            vid = ParameterSupport.getString(getIntent().getExtras(), "vid", "");
        }
        mContext = WatchVideoDetialsActivity.this;
        View contentLayout = findViewById(R.id.mContentLayout);
        // Top padding equal to the status bar height keeps content below the translucent status
        // bar.
        contentLayout.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mCommentsLayout = findViewById(R.id.mCommentsLayout);
        mCommentsLayout.setOnClickListener(view -> writeComment());
        mScrollerLayout = findViewById(R.id.scrollerLayout);
        mCommentsNum = findViewById(R.id.mCommentsNum);
        mCollectBtn = findViewById(R.id.mCollectBtn);
        mSupportNum = findViewById(R.id.mSupportNum);
        mSupportBtn = findViewById(R.id.mSupportBtn);

        mCommentsBtn = findViewById(R.id.mCommentsBtn);
        AppCompatImageView shareBtn = findViewById(R.id.mShareBtn);
        mDongguaIcon = findViewById(R.id.mDongguaIcon);
        mVideoType = findViewById(R.id.mVideoType);
        mTime = findViewById(R.id.tv_video_details_time);
        mAboutNewsTip = findViewById(R.id.mAboutNewsTip);

        mContent = findViewById(R.id.mContent);
        mDetailsMore = findViewById(R.id.rv_details_more);
        mDetailsText = findViewById(R.id.tv_details_text);
        mDetailsArrow = findViewById(R.id.iv_details_arrow);
        mCollectBtn.setOnClickListener(view -> {
            // Collecting requires a login. checkLogin's result decides whether the request is sent
            // at all.
            if (AppUsageHelper.checkLogin(WatchVideoDetialsActivity.this)) {
                mPresenter.collectVideo();
            }
        });
        mSupportBtn.setOnClickListener(view -> mPresenter.supportVideo());
        // The comments button scrolls to the related-videos list rather than opening the comment
        // editor; mCommentsLayout opens the editor.
        mCommentsBtn.setOnClickListener(view -> scrollToRecommend());
        shareBtn.setOnClickListener(view -> {
            GetDongguaVideoDetailsResult data = mPresenter.getData();
            if (data == null) {
                showToastTips("分享失败", false);
                return;
            }
            // The share dialog is built on the first tap only, and shareVideo is reported only
            // then. Later taps reuse the dialog.
            if (shareDialog == null) {
                shareDialog = ShareDialog.newsIntent(new ShareData(data.getTitle(), data.getExplain(), data.getShareimges(), data.getMainimg(), data.getShareurl(), new ShareTypeData(8, vid, null)));
                mPresenter.shareVideo();
            }
            shareDialog.show(getSupportFragmentManager(), WatchVideoDetialsActivity.this.getLocalClassName());
        });
        detailPlayer = findViewById(R.id.detail_player);
        detailPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        detailPlayer.getBackButton().setOnClickListener(view -> onBackPressed());
        orientationUtils = new OrientationUtils(this, detailPlayer);
        // The orientation helper is disabled here, so the fullscreen button and fullscreen exit
        // are what drive it.
        orientationUtils.setEnable(false);
        detailPlayer.getFullscreenButton().setOnClickListener(view -> {
            // Rotation through resolveByClick is requested only when getIsLand() is not 1;
            // fullscreen is then opened either way.
            if (orientationUtils.getIsLand() != 1) {
                orientationUtils.resolveByClick();
            }
            detailPlayer.startWindowFullscreen(WatchVideoDetialsActivity.this, true, true);
        });
        // Handing the video to a floating window stores its vid in the application and closes this
        // screen. onPause and onDestroy then skip pausing and releasing, because getFloatVideo()
        // is no longer null.
        detailPlayer.setOnFloatVideoListener(() -> {
            GetDongguaVideoDetailsResult data = mPresenter.getData();
            if (data != null) {
                BaseApplication.getInstance().setFloatVideo(new VideoItem(data.getVid(), VideoType.GUAN_VIDEO));
            }
            finish();
        });

        // Toggles between a two-line ellipsized description ("详情") and an expanded one ("收起"),
        // swapping the arrow icon. The tint is re-applied after each swap.
        mDetailsMore.setOnClickListener(view -> {
            if (isArrow) {
                isArrow = false;
                mContent.setMaxLines(2);
                mContent.setEllipsize(TextUtils.TruncateAt.END);
                mDetailsText.setText("详情");
                mDetailsArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
            } else {
                isArrow = true;
                mContent.setMaxLines(100);
                mContent.setEllipsize(TextUtils.TruncateAt.END);
                mDetailsText.setText("收起");
                mDetailsArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
            }
            int color = getResources().getColor(R.color.base_title_lightGray);
            mDetailsArrow.setColorFilter(color);
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // Related videos scroll horizontally. Tapping one opens this same route for the new vid,
        // and this activity finishes only when routing succeeds.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new DongGuaVideoVerticalListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                GetDongguaVideoDetailsResult.RelatelistBean item = (GetDongguaVideoDetailsResult.RelatelistBean) adapter.getItem(position);
                if (item != null) {
                    Router.with(WatchVideoDetialsActivity.this).host("news").path("watchvideo_xq").putString("vid", item.getVid()).forward(new CallbackAdapter() {
                        @Override
                        public void onSuccess(@androidx.annotation.NonNull RouterResult result) {
                            finish();
                        }
                    });
                }
            }
        });
        getFooterView();
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return false;
    }

    @Override
    public boolean isTeamFirst(int itemPosition) {
        return itemPosition == 0 || itemPosition == hotTotal;
    }

    @Override
    public boolean isTeamLast(int itemPosition) {
        return itemPosition + 1 == hotTotal;
    }

    @Override
    public void onBackPressed() {
        // Orientation is reset before the player check. When backFromWindowFull(this) returns true, the press
        // is consumed and the activity stays open.
        if (this.orientationUtils != null) {
            this.orientationUtils.backToProtVideo();
        }
        // When the player was showing fullscreen, this call leaves fullscreen, and the press ends
        // there.
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are passed to the player only while it has prepared and the
        // activity isn't paused.
        if (this.isPlay && !this.isPause) {
            this.detailPlayer.onConfigurationChanged(this, newConfig, this.orientationUtils, true, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only if it had prepared and was not handed to a floating window,
        // which keeps using it.
        if (this.isPlay && this.detailPlayer != null && BaseApplication.getInstance().getFloatVideo() == null) {
            this.detailPlayer.getCurrentPlayer().release();
        }
        if (this.orientationUtils != null) {
            this.orientationUtils.releaseListener();
        }

        if (mPresenter != null) {
            mPresenter.onLoadMore();
        }
    }

    @Override
    public void onPause() {

        // Pausing, and cancelling the pending gold reward, are skipped when the video has moved to
        // a floating window.
        if (this.detailPlayer != null && BaseApplication.getInstance().getFloatVideo() == null) {
            this.detailPlayer.getCurrentPlayer().onVideoPause();
            AppUsageHelper.cancelDelayedGold();
        }
        super.onPause();
        // isPause is set after super.onPause(), and onResume clears it after super.onResume().
        this.isPause = true;
    }

    @Override
    public void onResume() {
        this.detailPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        this.isPause = false;
    }

    @Override
    public void onStickHeadViewClick() {

    }

    @Override
    public void removeCommentItem(int commentIndex) {
        mCommentAdapter.remove(commentIndex);
    }

    @Override
    public void updateCollect(boolean isCollect) {
        mCollectBtn.setChecked(isCollect);
    }

    @Override
    public void updateCommentAdapter() {
        List<GetCommentListResult> commentResult = mPresenter.getComments();
        mCommentAdapter.loadMoreComplete();
        if (commentResult != null && !commentResult.isEmpty()) {
            if (commentIndex == 1 && mCommentAdapter.getData().isEmpty()) {
                mCommentAdapter.setNewData(commentResult);
            } else {
                mCommentAdapter.addData(commentResult);
            }
        }

        if (commentResult == null || commentResult.size() < 10) {
            mCommentAdapter.loadMoreEnd(false);
        }
    }

    @Override
    public void updateHotCommentAdapter() {
        // The hot list fixes hotTotal and, on page 1, replaces the adapter data. A list shorter
        // than 10 ends paging; a full one lets loading continue.
        List<GetCommentListResult> commentResult = mPresenter.getHotComments();
        if (commentResult != null && !commentResult.isEmpty()) {
            hotTotal = commentResult.size();
            if (commentIndex == 1) {
                mCommentAdapter.setNewData(commentResult);
            }
            if (commentResult.size() < 10) {
                mCommentAdapter.loadMoreEnd();
            } else {
                mCommentAdapter.loadMoreComplete();
            }
        } else {
            // With no hot comments on page 1, the adapter gets a padded image as its empty view.
            // hotTotal keeps its prior value.
            if (commentIndex == 1) {
                ImageView emptyView = new ImageView(this);
                emptyView.setPadding(0, (int) getResources().getDimension(R.dimen.base_dp_40), 0, (int) getResources().getDimension(R.dimen.base_dp_40));
                emptyView.setImageResource(R.drawable.wu_pinglun_text);
                mCommentAdapter.setEmptyView(emptyView);
            }
        }
    }

    @Override
    public void updateSupport(boolean isSupport) {
        mSupportBtn.setChecked(isSupport);
        if (isSupport) {
            int count = TextUtils.isEmpty(mSupportNum.getText()) ? 0 : Integer.parseInt(mSupportNum.getText().toString());
            mSupportNum.setText(String.valueOf(++count));
            mSupportNum.setTextColor(getResources().getColor(R.color.base_red_light));
        }
    }

    @Override
    public void updateView() {
        data = mPresenter.getData();
        if (data != null) {
            // A description that is empty or a single space hides both the text and the details
            // toggle.
            if (!TextUtils.isEmpty(data.getExplain()) && !data.getExplain().equals(" ")) {
                mContent.setVisibility(View.VISIBLE);
                mContent.setText(data.getExplain());
                // The line count is only known after layout, so the check is posted. Text over two
                // lines is cut to two and gets the toggle.
                mContent.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mContent.getLineCount() > 2) {
                            mContent.setMaxLines(2);
                            mContent.setEllipsize(TextUtils.TruncateAt.END);
                            mDetailsMore.setVisibility(View.VISIBLE);
                        } else {
                            mDetailsMore.setVisibility(View.GONE);
                        }

                    }
                });
            } else {
                mDetailsMore.setVisibility(View.GONE);
                mContent.setVisibility(View.GONE);
            }
            ImageLoader.loadWithPlaceholderTransform(mContext,data.getIconimg(), mDongguaIcon, ImageLoader.PlaceholderType.USER_HEAD_B);
            mVideoType.setText(data.getName());
            mTime.setText(DateUtils2.formatString(data.getTime(), "yyyy-MM-dd"));
            mDetailsArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
            mDetailsArrow.setColorFilter(getResources().getColor(R.color.base_title_lightGray));
            // The player is set up and started from here, so each call to updateView restarts it
            // with the current data.
            initVideo(data.getMainimg(), data.getTitle(), data.getVideourl());
            // Comments are enabled only when setcomment is 1. Otherwise the input bar is disabled
            // and shows a notice, and the comments button is disabled too.
            if (data.getSetcomment() == 1) {
                mCommentsLayout.setEnabled(true);
                if (data.getCommentnum() > 0) {
                    mCommentsNum.setText(String.valueOf(data.getCommentnum()));
                }
            } else {
                mCommentsLayout.setEnabled(false);
                mCommentsLayout.setText("评论功能未开启");
                mCommentsBtn.setEnabled(false);
            }

            if (data.getSupportnum() > 0) {
                mSupportNum.setText(String.valueOf(data.getSupportnum()));
            }
            // The collect button is checked only when iscollection is 1.
            mCollectBtn.setChecked(data.getIscollection() == 1);
            if (data.getRelatelist() == null || data.getRelatelist().isEmpty()) {
                mAboutNewsTip.setVisibility(View.GONE);
            } else {
                mAboutNewsTip.setVisibility(View.VISIBLE);
                mAdapter.setNewData(data.getRelatelist());
            }
        }
    }

    @Override
    public void setPresenter(HotCommentContract.Presenter presenter) {
        this.mPresenter = presenter;
        ((HotCommentContract.Presenter) this.mPresenter).onRefresh();
    }
}
