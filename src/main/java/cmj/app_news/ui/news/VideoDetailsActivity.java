/*
 * Shows one video news item: it plays the video, shows its column, date, description, related
 * videos and a comment list in two sections, and sends collect, support, comment, like and report
 * actions to a presenter. initData builds the presenter, and setPresenter stores it and calls
 * onRefresh; results come back through the VideoDetailsView methods such as updateView and the
 * comment adapter updates. updateView starts playback through initVideo. Hot comments fill the top
 * of the comment adapter, and hotTotal marks where the latest comments begin, which decides the
 * sticky header labels and where a new comment is inserted. Writing and replying share one dialog
 * and the mCommentid field, which decides whether a sent text is a reply.
 */
package cmj.app_news.ui.news;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.popup.ActionPopup;

import app.util.AppUsageHelper;
import app.util.DateUtils2;
import util.ImageLoader;
import app.util.InputHelper;

import app.overlay.VideoItem;
import app.overlay.VideoType;

import app.news.contract.VideoDetailsContract;
import app.news.presenter.VideoDetailPresenterImpl;

import cmj.app_news.R;
import cmj.app_news.adapter.CommentAdapter;
import cmj.app_news.adapter.VideoVerticalListAdapter;
import cmj.baselibrary.common.BaseActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetVideoDetailsResult;
import cmj.baselibrary.dialog.BaseBottomSheetDialogFragment;
import cmj.baselibrary.dialog.FourButtonDialog;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.video.AdStandarGSYVideoPlayer;
import cmj.baselibrary.weight.CheckedImageView;
import cmj.baselibrary.weight.recyclerviewdecoration.HeaderStickDecoration;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 视频 详情页
 */
@RouterAnno(
    path = "videodetails"
)
public class VideoDetailsActivity extends BaseActivity implements VideoDetailsContract.VideoDetailsView, HeaderStickDecoration.StickyHeaderListener {

    Context mContext;
    /**
     * Start offset read from the "playposition" extra in initVideo; only a value above 0 makes
     * playback seek on start.
     */
    int playposition;
    private ConsecutiveScrollerLayout mScrollerLayout;

    private AppCompatCheckedTextView mCollectBtn;
    private CheckedImageView mSupportBtn;
    private AppCompatImageView mCommentsBtn;

    private TextView mCommentsNum;
    private TextView mSupportNum;

    //type
    private ImageView mDongguaIcon;
    private TextView mVideoType;
    private TextView mTime;
    private TextView mAboutNewsTip;
    private RecyclerView mRecyclerView;
    private VideoVerticalListAdapter mAdapter;

    // detail_play control adjust
    AdStandarGSYVideoPlayer detailPlayer;
    /**
     * Kept disabled until the video is prepared, and disabled again when full screen ends or the
     * player is locked, so rotation only drives full screen while playback runs unlocked.
     */
    private OrientationUtils orientationUtils;
    /**
     * Filled from the "newsid" extra in initVideo and sent with share, like, delete, report and
     * comment requests.
     */
    String newsid;
    String vid;

    // news
    private TextView mContent;
    private View mDetailsMore;
    private TextView mDetailsText;
    private AppCompatImageButton mDetailsArrow;
    /**
     * True while the description is expanded; flipped by the details toggle.
     */
    private boolean isArrow = false;
    private ShareDialog shareDialog;
    private TextView mCommentsLayout;
    /**
     * Set in onPrepared and never cleared; it gates rotation handling and the player release in
     * onDestroy.
     */
    private boolean isPlay;
    /**
     * True between onPause and onResume, so onConfigurationChanged ignores rotation while the page
     * is in the background.
     */
    private boolean isPause;
    ActionPopup mPopupWindow;
    /**
     * Adapter row of the comment whose child view was last clicked; addCommentSuccess uses it as
     * the parent row of a reply.
     */
    private int mPosition;
    RecyclerView mCommentRecyclerView;
    private CommentAdapter mCommentAdapter;
    private WriteCommentDialog writeCommentDialog;
    /**
     * Comment page number, 1 for the first load; the load-more listener pre-increments it, so the
     * first load-more request asks for page 2. Checks against 1 tell first-page results from
     * appended ones.
     */
    private int commentIndex = 1;
    /**
     * Number of hot comments at the top of the comment adapter, set by updateHotCommentAdapter;
     * rows from this index on are latest comments.
     */
    private int hotTotal = 0;

    private VideoDetailsContract.VideoDetailsPresenter mPresenter;

    @Override
    public int getLayoutId() {
        // supportRequestWindowFeature must run before the content view is set, so the no-title
        // feature is requested here alongside the layout id.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.news_activity_video_details;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mContext = this;
        // Only a non-empty vid extra replaces the field; initVideo later rereads vid, newsid and
        // playposition from the extras with defaults.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("vid"))){
            vid = getIntent().getStringExtra("vid");
        }
        // The constructed presenter is not kept from this expression; mPresenter is assigned only
        // in setPresenter.
        new VideoDetailPresenterImpl(this, vid, newsid);
    }

    @Override
    public void initView() {

        mScrollerLayout = findViewById(R.id.scrollerLayout);
        //title
        mCollectBtn = findViewById(R.id.mCollectBtn);
        mSupportBtn = findViewById(R.id.mSupportBtn);
        mCommentsBtn = findViewById(R.id.mCommentsBtn);
        AppCompatImageView mShareBtn = findViewById(R.id.mShareBtn);
        mCommentsNum = findViewById(R.id.mCommentsNum);
        mSupportNum = findViewById(R.id.mSupportNum);

        //type info
        mDongguaIcon = findViewById(R.id.mDongguaIcon);
        mVideoType = findViewById(R.id.mVideoType);
        mTime = findViewById(R.id.tv_video_details_time);

        // content
        mAboutNewsTip = findViewById(R.id.mAboutNewsTip);
        mContent = findViewById(R.id.mContent);
        mDetailsMore = findViewById(R.id.rv_details_more);
        mDetailsText = findViewById(R.id.tv_details_text);
        mDetailsArrow = findViewById(R.id.iv_details_arrow);
        // The comment icon only scrolls the page to the related-videos list; it does not open the
        // comment writer.
        mCommentsBtn.setOnClickListener(v -> scrollToRecommend());
        mCollectBtn.setOnClickListener(v -> {
            // Collecting requires a logged-in user, while the support button below goes to the
            // presenter without a login check.
            if (AppUsageHelper.checkLogin(VideoDetailsActivity.this)) {
                mPresenter.toggleCollect();
            }
        });
        mSupportBtn.setOnClickListener(v -> mPresenter.toggleSupport());
        mShareBtn.setOnClickListener(v -> {
            // Sharing uses the details held by the presenter; before they have loaded, a toast is
            // shown instead of the dialog.
            GetVideoDetailsResult videoDetails = mPresenter.getVideoDetails();
            if (videoDetails == null){
                showToastTips("分享失败", false);
                return;
            }
            // The dialog is built once from the details present at the first tap and reused on
            // later taps.
            if (shareDialog == null) {
                shareDialog = ShareDialog.newsIntent(new ShareData(videoDetails.getTitle(), videoDetails.getExplain(), videoDetails.getShareimges(), videoDetails.getMainimg(), videoDetails.getShareurl(), new ShareTypeData(3,vid,newsid)));
            }
            shareDialog.show(getSupportFragmentManager(), getLocalClassName());
        });
        mCommentsLayout = findViewById(R.id.mCommentsLayout);
        mCommentsLayout.setOnClickListener(v -> {
            // Opens the comment writer and scrolls to the related list in the same tap.
            writeComment();
            scrollToRecommend();
        });

        detailPlayer = findViewById(R.id.detail_player);
        detailPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        detailPlayer.getBackButton().setOnClickListener(v -> onBackPressed());
        orientationUtils = new OrientationUtils(this, detailPlayer);
        // Disabled until onPrepared, so turning the device before the video is ready does not
        // switch to full screen.
        orientationUtils.setEnable(false);
        detailPlayer.getFullscreenButton().setOnClickListener(v -> {
            // Orientation is resolved first, then the player enters window full screen.
            orientationUtils.resolveByClick();
            detailPlayer.startWindowFullscreen(VideoDetailsActivity.this, true, true);
        });
        // Stores the current video as the application's float video before finishing. onPause and
        // onDestroy check for that listener to leave the player untouched.
        detailPlayer.setOnFloatVideoListener(() -> {
            GetVideoDetailsResult videoDetails = mPresenter.getVideoDetails();
            if (videoDetails != null) {
                BaseApplication.getInstance().setFloatVideo(new VideoItem(videoDetails.getVid(), VideoType.COMMON_VIDEO));
            }
            finish();
        });
        //详情，展开和收起
        mDetailsMore.setOnClickListener(v -> {
            //展开收起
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
            mDetailsArrow.setColorFilter(getResources().getColor(R.color.base_title_lightGray));
        });

        //相关新闻
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // Related videos scroll horizontally.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new VideoVerticalListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Opens the picked related video in a new instance of this page with only its vid, then
        // finishes the current page so back does not return to it.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetVideoDetailsResult.RelatelistBean item = (GetVideoDetailsResult.RelatelistBean) adapter.getItem(position);
            if (item != null) {
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                intent.putExtra("vid", item.getVid());
                startActivity(intent);
                finish();
            }
        });
        // Sets up the comment list below the related videos.
        getFooterView();
    }

    /**
     * Asks the scroller layout to bring the related-videos list into view; the comment icon and
     * the comment bar both use it.
     */
    private void scrollToRecommend(){
        mScrollerLayout.scrollToChild(mRecyclerView);
    }

    //播放视频
    private void initVideo(String url, String title, String videourl) {
        Bundle extras = getIntent().getExtras();
        newsid = ParameterSupport.getString(extras, "newsid", "");
        vid = ParameterSupport.getString(extras, "vid", "");
        // A missing extra gives 0, which means playback starts from the beginning.
        playposition = ParameterSupport.getInt(extras, "playposition", 0);
        ((TextView) findViewById(R.id.mVideoTitleTV)).setText(title);
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadWithFade(this, url, imageView, ImageLoader.PlaceholderType.SHIPIN);
        // Touch gestures are on, automatic rotation is off and full screen can be locked; the
        // stream is not cached while playing.
        new GSYVideoOptionBuilder().setThumbImageView(imageView).setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setVideoTitle(title).setUrl(videourl).setCacheWithPlay(false)
                .setSeekOnStart(playposition > 0 ? playposition : 0L)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Rotation handling starts only once the stream is ready, and isPlay from
                        // here on allows rotation forwarding and release in onDestroy.
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        // Each tap on the start icon also calls rewardGold on the presenter, when
                        // one is set.
                        if (mPresenter != null) {
                            mPresenter.rewardGold();
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.setEnable(false);
                            // Leaving full screen turns orientation handling off and returns to
                            // portrait.
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
        .setLockClickListener((view, lock) -> {
            if (orientationUtils != null) {
                // Locking the player freezes orientation handling; unlocking restores it.
                orientationUtils.setEnable(!lock);
            }
        }).build(detailPlayer);
        detailPlayer.startPlayLogic();
        detailPlayer.setThumbUrl(url);
        // Called once per initVideo, apart from the start-icon taps.
        mPresenter.rewardGold();
    }

    @Override
    public void onStickHeadViewClick() {
    }

    @Override
    public View getStatueLayout(int position) {
        // No status view is supplied for any position.
        return null;
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // No row is marked as a header item; headers are drawn by the decoration from the group
        // callbacks below.
        return false;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Each row reports its own position as header position, so bindHeaderData can compare it
        // with hotTotal.
        return itemPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.news_layout_comment_stick_head;
    }

    @Override
    public boolean isTeamFirst(int position) {
        // Groups start at row 0 and at row hotTotal. Example with hotTotal 3: rows 0 to 2 are hot,
        // and rows 0 and 3 each begin a group.
        return position == 0 || position == hotTotal;
    }

    @Override
    public boolean isTeamLast(int position) {
        // Only the last hot row ends a group: with hotTotal 3 that is row 2, and with hotTotal 0
        // no row matches.
        return position + 1 == hotTotal;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        TextView tv_tips = header.findViewById(R.id.mTipsView);
        // Rows before hotTotal get the hot-comments label and the rest the latest-comments label;
        // with hotTotal 0 every header shows the latest label.
        tv_tips.setText(hotTotal > 0 && headerPosition < hotTotal ? "热门评论" : "最新评论");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            // Portrait is restored first; if the player was in window full screen,
            // backFromWindowFull leaves it and the back press stops there, otherwise the activity
            // handles back normally.
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // When no float video is set, playback pauses and the pending delayed gold task is
        // cancelled.
        if (detailPlayer != null && BaseApplication.getInstance().getFloatVideo() == null) {
            detailPlayer.getCurrentPlayer().onVideoPause();
            //延迟任务停止
            AppUsageHelper.cancelDelayedGold();
        }
        super.onPause();
        // Set after super so onConfigurationChanged stops forwarding rotation while paused.
        isPause = true;
    }

    @Override
    public void onResume() {
        // Resumes the player on every resume, without checking the float video.
        detailPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Follows the same rule as onPause: with an application float video set, the player is not
        // released here. Release also needs isPlay, which only onPrepared sets.
        if (isPlay && detailPlayer != null && BaseApplication.getInstance().getFloatVideo() == null) {
            detailPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if(mPresenter!=null){
            mPresenter.onLoadMore();
        }

    }

    // 视频新闻详情
    @Override
    public void updateView() {
        // Renders the details held by the presenter and returns at once when none have loaded.
        GetVideoDetailsResult result = mPresenter.getVideoDetails();
        if (result == null) {
            return;
        }
        // A description that is empty or a single space hides both the text and the details
        // toggle.
        if (!TextUtils.isEmpty(result.getExplain()) && !result.getExplain().equals(" ")) {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(result.getExplain());
            // Line count is only known after layout, so the check runs in a posted task; more than
            // 2 lines collapses the text to 2 with an ellipsis and shows the toggle.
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
        //设置栏目、时间
        ImageLoader.loadWithPlaceholderTransform(mContext, result.getIconimg(), mDongguaIcon, ImageLoader.PlaceholderType.USER_HEAD_B);
        mVideoType.setText(result.getName());
        // The server time is shown as a date only.
        mTime.setText(DateUtils2.formatString(result.getTime(), "yyyy-MM-dd"));

        mDetailsArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
        mDetailsArrow.setColorFilter(getResources().getColor(R.color.base_title_lightGray));

        // Playback starts on every updateView call, using the main image as cover.
        initVideo(result.getMainimg(), result.getTitle(), result.getVideourl());

        // The comment count is shown only when positive; otherwise the view keeps its layout
        // visibility.
        if (result.getCommentnum() > 0) {
            mCommentsNum.setText(String.valueOf(result.getCommentnum()));
            mCommentsNum.setVisibility(View.VISIBLE);
        }
        // A setcomment value of 1 enables the comment bar; any other value disables the bar and
        // the comment icon and replaces the bar text.
        if (result.getSetcomment() == 1) {
            mCommentsLayout.setEnabled(true);
            if (result.getCommentnum() > 0) {
                mCommentsNum.setText(String.valueOf(result.getCommentnum()));
            }
        } else {
            mCommentsLayout.setEnabled(false);
            mCommentsLayout.setText("评论功能未开启");
            mCommentsBtn.setEnabled(false);
        }
        if (result.getSupportnum() > 0) {
            // The support count is written only when positive, so empty text means zero for
            // updateSupport.
            mSupportNum.setText(String.valueOf(result.getSupportnum()));
        }

        // The collect button is checked only when iscollection is 1.
        mCollectBtn.setChecked((result.getIscollection() == 1));

        //相关新闻
        List<GetVideoDetailsResult.RelatelistBean> relatelist = result.getRelatelist();
        // The related section title is hidden when the list is null or empty, and the adapter
        // keeps its old data in that case.
        if (relatelist != null && !relatelist.isEmpty()) {
            mAboutNewsTip.setVisibility(View.VISIBLE);
            mAdapter.setNewData(relatelist);
        } else {
            mAboutNewsTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSupport(boolean isChecked) {
        if (isChecked) {
            int supportNum = TextUtils.isEmpty(mSupportNum.getText()) ? 0 : Integer.parseInt(mSupportNum.getText().toString());
            supportNum++;
            mSupportNum.setText(String.valueOf(supportNum));
            mSupportNum.setTextColor(getResources().getColor(R.color.base_red_light));
        }
    }

    @Override
    public void updateCollect(boolean collect) {
        mCollectBtn.setChecked(collect);
    }

    @Override
    public void updateHotCommentAdapter() {
        List<GetCommentListResult> hot = mPresenter.getHotComments();
        // With no hot comments on the first page, an empty-state image is placed in the comment
        // adapter; on later pages nothing changes.
        if (hot == null || hot.isEmpty()) {
            if (commentIndex == 1) {
                ImageView emptyView = new ImageView(this);
                emptyView.setPadding(0, (int) getResources().getDimension(R.dimen.base_dp_40), 0, (int) getResources().getDimension(R.dimen.base_dp_40));
                emptyView.setImageResource(R.drawable.wu_pinglun_text);
                mCommentAdapter.setEmptyView(emptyView);
            }
        } else {
            // Example: 4 hot comments set hotTotal to 4, replace the data on page 1, and end
            // loading because 4 is under 10; 10 or more let loading continue.
            hotTotal = hot.size();
            if (commentIndex == 1) {
                mCommentAdapter.setNewData(hot);
            }
            if (hot.size() < 10) {
                mCommentAdapter.loadMoreEnd();
            } else {
                mCommentAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateCommentAdapter() {
        List<GetCommentListResult> comment = mPresenter.getComments();
        // The loading state is cleared before the new page is applied.
        mCommentAdapter.loadMoreComplete();
        if (comment != null && !comment.isEmpty()) {
            // Latest comments replace the data only on page 1 when no hot comments were placed;
            // otherwise they are appended below what is there.
            if (commentIndex == 1 && mCommentAdapter.getData().isEmpty()) {
                mCommentAdapter.setNewData(comment);
            } else {
                mCommentAdapter.addData(comment);
            }
        }
        // 少于一页时视为没有更多
        if (comment == null || comment.size() < 10) {
            // A null list or fewer than 10 items ends loading, so a page of 7 stops further
            // requests while a page of 10 lets the next scroll request another page.
            mCommentAdapter.loadMoreEnd(false);
        }
    }

    @Override
    public void removeCommentItem(int position) {
        // Removes one row by its adapter position.
        mCommentAdapter.remove(position);
    }

    private void getFooterView() {
        mCommentRecyclerView = findViewById(R.id.mFooterRecyclerView);
        mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new CommentAdapter(vid, newsid, 3);
        mCommentRecyclerView.setAdapter(mCommentAdapter);
        mCommentAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Each load-more event pre-increments commentIndex and asks the presenter for that page.
        mCommentAdapter.setOnLoadMoreListener(() -> mPresenter.loadCommentsPage(++commentIndex), mCommentRecyclerView);
        // This activity supplies the group and label callbacks that the sticky header decoration
        // uses.
        mCommentRecyclerView.addItemDecoration(new HeaderStickDecoration(this));
        mCommentAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            // Rows without an item are ignored; otherwise the row index is stored in mPosition
            // before any action, so a reply started here can find its parent in addCommentSuccess.
            GetCommentListResult comment = mCommentAdapter.getItem(i);
            if (comment == null) {
                return;
            }
            mPosition = i;
            if (view.getId() == R.id.mMore) {
                // The popup is built with the comment author's id, and each of its three buttons
                // dismisses it before acting.
                mPopupWindow = new ActionPopup.Builder(mContext, comment.getUserid(), false)
                        .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setLayout(R.layout.base_three_btn_popup)
                        .setOnViewClickListener(new ActionPopup.OnViewClickListener() {
                            @Override
                            public void onViewClick(View clickedView) {
                                if (clickedView.getId() == R.id.rv_popup_btn_1) {
                                    mPopupWindow.dismiss();
                                    // Copies the comment body to the clipboard.
                                    InputHelper.copyToClipboard(mCommentAdapter.getItem(i).getBodys(), mContext);
                                } else if (clickedView.getId() == R.id.rv_popup_btn_2) {
                                    mPopupWindow.dismiss();
                                    replyComment(comment);
                                } else if (clickedView.getId() == R.id.rv_popup_btn_3) {
                                    mPopupWindow.dismiss();
                                    // The third button deletes the comment when it belongs to the
                                    // logged-in user and reports it otherwise; deletion passes the
                                    // row index with the request.
                                    if(comment.getUserid().equals(BaseApplication.getInstance().getLoginUserId())){
                                        ReqComments req = new ReqComments(CommentType.VIDEO);
                                        req.setCommentid(comment.getCid());
                                        req.setConnid(vid);
                                        req.setNewsid(newsid);
                                        req.setUserid(BaseApplication.getInstance().getLoginUserId());
                                        mPresenter.deleteComment(req, i);
                                    }else {
                                        reportComment(comment);
                                    }
                                }
                            }
                        }).create();
                mPopupWindow.showLeftOf(view);
            } else if (view.getId() == R.id.tv_comment_reply) {
                replyComment(comment);
            } else if (view.getId() == R.id.mSupportNum) {
                //点赞
                if (!mCommentAdapter.getItem(i).isSupport()) {
                    ReqComments req = new ReqComments(CommentType.VIDEO);
                    req.setCommentid(mCommentAdapter.getItem(i).getCid());
                    req.setConnid(vid);
                    req.setNewsid(newsid);
                    req.setUserid(BaseApplication.getInstance().getLoginUserId());
                    mPresenter.likeComment(req);
                    mCommentAdapter.getItem(i).setSupport(true);
                    // setSupport is overloaded: the call above sets the liked flag, this one the
                    // count.
                    mCommentAdapter.getItem(i).setSupport(mCommentAdapter.getItem(i).getSupport() + 1);
                    ((AppCompatCheckedTextView) view).setText(String.valueOf(mCommentAdapter.getItem(i).getSupport()));
                    ((AppCompatCheckedTextView) view).setChecked(true);
                    ((AppCompatCheckedTextView) view).setTextColor(getResources().getColor(R.color.base_red_light));
                } else {
                    showToastTips("您已经点过赞了", true);
                }
            } else if (view.getId() == R.id.lv_total_double_deck) {
                // Opens a bottom sheet for the comment, given the ids and the presenter's report
                // reasons.
                BaseBottomSheetDialogFragment sheetDialogFragment = new BaseBottomSheetDialogFragment(comment, vid, newsid, 3, mPresenter.getReportReasons());
                sheetDialogFragment.show(getSupportFragmentManager(), getLocalClassName());
            }
        });
    }

    /**
     * Id of the comment being replied to, or null for a top-level comment. Both send listeners
     * read it at send time, so whichever method created the shared dialog, the current value
     * decides the head id.
     */
    String mCommentid;
    /**
     * Local copy of the last sent comment, built on send and given its cid in addCommentSuccess
     * before it is shown.
     */
    private GetCommentListResult forWriteComment;

    /**
     * Sets mCommentid to the target comment, creates the shared dialog with a send listener if
     * none exists, shows it and puts the target's name, or a guest label, in the hint.
     */
    private void replyComment(GetCommentListResult comment) {
        mCommentid = comment.getCid();
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
            writeCommentDialog.setSendClickListener(text -> {
                // Text that is empty after trimming is rejected with a toast and nothing is sent.
                if (TextUtils.isEmpty(text.getText().toString().trim())) {
                    showToastTips("回复内容不能为空");
                    return;
                }
                if (AppUsageHelper.checkLogin(this)) {
                    GetMemberMessageResult messageResult = BaseApplication.getInstance().getMemberMessage();
                    ReqComments req = new ReqComments(CommentType.VIDEO);
                    req.setUserid(messageResult.getUserid());
                    req.setConnid(vid);
                    req.setNewsid(newsid);
                    if (mCommentid != null)
                        req.setHeadid(mCommentid);
                    req.setComment(text.getText().toString().trim());
                    mPresenter.submitComment(req);
                    // The local preview keeps the untrimmed text while the request carries the
                    // trimmed one.
                    forWriteComment = new GetCommentListResult();
                    forWriteComment.setSupport(0);
                    forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    forWriteComment.setBodys(text.getText().toString());
                    forWriteComment.setHeadimg(messageResult.getHeadimg());
                    forWriteComment.setUserid(messageResult.getUserid());
                    forWriteComment.setLocke(messageResult.getLocke());
                }
            });
        }
        writeCommentDialog.show(getSupportFragmentManager(), getLocalClassName());
        // The hint is set after show, each time a reply is opened.
        writeCommentDialog.setEditTextHint("回复:" + (TextUtils.isEmpty(comment.getLocke()) ? "游客" : comment.getLocke()) + "");
    }

    /**
     * Report reasons shown on the four buttons; the click handlers read these fields when tapped,
     * so they use the values set by the latest reportComment call.
     */
    String reason1 = "";
    String reason2 = "";
    String reason3 = "";
    String reason4 = "";

    /**
     * With no reasons from the presenter, four built-in labels are used; otherwise the first four
     * entries of its list fill the buttons. Each button dismisses the dialog and commits a report
     * with its reason.
     */
    private void reportComment(GetCommentListResult result) {
        ArrayList<String> reason = mPresenter.getReportReasons();
        if (reason == null || reason.isEmpty()) {
            reason1 = "营销诈骗";
            reason2 = "淫秽色情";
            reason3 = "地域攻击";
            reason4 = "有害信息";
        } else {
            reason1 = String.valueOf(reason.get(0));
            reason2 = String.valueOf(reason.get(1));
            reason3 = String.valueOf(reason.get(2));
            reason4 = String.valueOf(reason.get(3));
        }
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

    private void commitReport(GetCommentListResult result, String reason) {
        // Builds the report from the comment id, this video's ids, the chosen reason and the
        // logged-in user id.
        ReqComments req = new ReqComments(CommentType.VIDEO);
        req.setCommentid(result.getCid());
        req.setConnid(vid);
        req.setNewsid(newsid);
        req.setReason(reason);
        req.setUserid(BaseApplication.getInstance().getLoginUserId());
        mPresenter.reportComment(req);
    }

    private void writeComment() {
        // Clearing mCommentid makes the next send a top-level comment, even if the dialog was
        // created by replyComment.
        mCommentid = null;
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
            writeCommentDialog.setSendClickListener(text -> {
                if (TextUtils.isEmpty(text.getText().toString().trim())) {
                    showToastTips("评论内容不能为空");
                    return;
                }
                if (AppUsageHelper.checkLogin(this)) {
                    GetMemberMessageResult messageResult = BaseApplication.getInstance().getMemberMessage();
                    ReqComments req = new ReqComments(CommentType.VIDEO);
                    req.setConnid(vid);
                    req.setNewsid(newsid);
                    if (mCommentid != null)
                        req.setHeadid(mCommentid);
                    req.setComment(text.getText().toString().trim());
                    mPresenter.submitComment(req);
                    forWriteComment = new GetCommentListResult();
                    forWriteComment.setSupport(0);
                    forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    forWriteComment.setBodys(text.getText().toString());
                    forWriteComment.setHeadimg(messageResult.getHeadimg());
                    forWriteComment.setUserid(messageResult.getUserid());
                    forWriteComment.setLocke(messageResult.getLocke());
                }
            });
        }
        writeCommentDialog.show(getSupportFragmentManager(), getLocalClassName());
    }

    @Override
    public void setPresenter(VideoDetailsContract.VideoDetailsPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    @Override
    public void addCommentSuccess(String bodys, String cid) {
        // The dialog is dropped, so the next writeComment or replyComment creates a fresh one with
        // its own listener.
        if (writeCommentDialog != null) {
            writeCommentDialog.dismiss();
            writeCommentDialog = null;
        }
        // An empty cid stops here, and the sent comment is not shown.
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        forWriteComment.setCid(cid);
        // When the list is empty, the comment becomes its only row.
        if(mCommentAdapter.getData().isEmpty()){
            showSuccessLayout();
            List<GetCommentListResult> list = new ArrayList<>();
            list.add(forWriteComment);
            mCommentAdapter.setNewData(list);
            mCommentAdapter.loadMoreComplete();
            return;
        }
        // A reply goes to the head of the replies of the row at mPosition, and mCommentid is then
        // cleared.
        if (mCommentid != null) {
            GetCommentListResult parent = mCommentAdapter.getData().get(mPosition);
            if(parent.getSondata() == null){
                parent.setSondata(new ArrayList<>());
            }
            parent.getSondata().add(0,forWriteComment);
            mCommentAdapter.setData(mPosition,parent);
            mCommentid = null;
        } else {
            // A top-level comment goes to index hotTotal, the top of the latest section; with
            // hotTotal 3 it lands at row 3.
            mCommentAdapter.addData(hotTotal,forWriteComment);
        }
    }
}
