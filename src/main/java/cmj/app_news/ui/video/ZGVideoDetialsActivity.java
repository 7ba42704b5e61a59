/*
 * Shows the detail screen for one video, chosen by the string extra "vid". mPresenter is assigned
 * only in setPresenter, which at once calls onRefresh. updateView then reads the presenter's data
 * into mDetailsResult and passes it to initVideo, which fills the counters and description and
 * starts looping playback. Like, comment, collect and share taps go to the presenter. Its
 * callbacks (updateSupport, updateCollect, addCommentSuccess) change the counts in the shared
 * mDetailsResult and redraw the matching labels. The lifecycle overrides pause, resume and release
 * the player, but skip pausing and releasing while the application holds a floating video.
 */
package cmj.app_news.ui.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetDongguaVideoDetailsResult;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.video.ShortVideoPlayer;

import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import app.util.AppUsageHelper;
import app.util.DeviceUtils;
import util.ImageLoader;
import app.util.StatusBarCompat;

import app.video.VideoDetailContract;
import app.video2.VideoDetailPresenter3;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Registered with the router under the path zgvideo_xq; initView reads the video id from the vid
 * extra, so callers pass it there.
 */
@RouterAnno(path = "zgvideo_xq")
public class ZGVideoDetialsActivity extends BaseTranslucentActivity implements VideoDetailContract.View2 {
    /**
     * Null until updateView receives data; the comment-list, collect and share handlers return
     * early while it is null, but the presenter callbacks below dereference it directly.
     */
    private   GetDongguaVideoDetailsResult mDetailsResult;
    @Override
    public int getLayoutId() {
        // Window features must be requested before any content is added to the window.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        return R.layout.news_activity_zg19s_video_detials;
    }

    /**
     * isPause follows onPause/onResume; isPlay turns true once initVideo has started playback and
     * gates release in onDestroy and rotation handling.
     */
    private boolean isPause;
    private boolean isPlay;
    private VideoDetailContract.Presenter mPresenter;
    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter receives vid, which initView assigns, so vid must already be set when this
        // runs.
        new VideoDetailPresenter3(this, vid);
    }

    ShortVideoPlayer detailPlayer;
    private OrientationUtils orientationUtils;

    private ImageView mBack;
    private RelativeLayout mRvSupport;
    private RelativeLayout mRvCommentList;
    private RelativeLayout mRvCollect;
    private RelativeLayout mRvShare;
    private ImageView mIvSupport;
    private ImageView mIvCommentList;
    private ImageView mIvShare;
    private ImageView mIvCollect;

    private TextView mTvSupport;
    private TextView mTvCommentList;
    private TextView mTvCollect;
    private TextView mTvShare;
    private TextView mTvAbout;
    private TextView mTvSpread;
    private TextView mTvComment;

    /**
     * Empty string rather than null when the vid extra is missing.
     */
    String vid ;

    @Override
    public void initView() {

        // Falls back to "" when the extras lack vid.
        vid = ParameterSupport.getString(getIntent().getExtras(),"vid","");
        mContext = this;
        // statusBarHeight starts at 0, so the height and the 10dp back padding are measured only
        // on the first call.
        if (statusBarHeight <= 0) {
            statusBarHeight = StatusBarCompat.getStatusBarHeight(ZGVideoDetialsActivity.this);
            backPadding = DeviceUtils.dp2px(mContext, 10.0F);
        }
        mBack = findViewById(R.id.iv_back);
        // The status bar height is added to the top padding so the back icon sits below the
        // translucent status bar; for example a 72px bar and 30px padding give a top padding of
        // 102px.
        mBack.setPadding(backPadding, backPadding + statusBarHeight, backPadding, backPadding);

        detailPlayer = findViewById(R.id.detail_player);

        mRvSupport = findViewById(R.id.rv_short_video_support);
        mIvSupport = findViewById(R.id.iv_short_video_support);
        mTvSupport = findViewById(R.id.tv_short_video_support);

        mRvCommentList = findViewById(R.id.rv_short_video_comment_list);
        mIvCommentList = findViewById(R.id.iv_short_video_comment_list);
        mTvCommentList = findViewById(R.id.tv_short_video_comment_list);

        mRvCollect = findViewById(R.id.rv_short_video_collect);
        mIvCollect = findViewById(R.id.iv_short_video_collect);
        mTvCollect = findViewById(R.id.tv_short_video_collect);

        mRvShare = findViewById(R.id.rv_short_video_share);
        mIvShare = findViewById(R.id.iv_short_video_share);
        mTvShare = findViewById(R.id.tv_short_video_share);

        mTvAbout = findViewById(R.id.tv_short_video_about);
        mTvSpread = findViewById(R.id.tv_short_video_about_spread);
        mTvComment = findViewById(R.id.tv_short_video_comment);


        // The toggle reads its own label: "展开" expands to up to 100 scrollable lines and switches
        // the label to "收起", otherwise it collapses back to 3 lines.
        mTvSpread.setOnClickListener(view -> {
            if (mTvSpread.getText().equals("展开")) {
                mTvSpread.setText("收起");
                mTvAbout.setMaxLines(100);
                mTvAbout.setEllipsize(TextUtils.TruncateAt.END);
                mTvAbout.setMovementMethod(ScrollingMovementMethod.getInstance());
            } else {
                mTvSpread.setText("展开");
                mTvAbout.setMaxLines(3);
                mTvAbout.setEllipsize(TextUtils.TruncateAt.END);
            }
        });

        mRvSupport.setOnClickListener(view -> {
            // The animation plays at once, but the count and final icon change only when
            // updateSupport later reports success; unlike the other buttons there is no login or
            // loaded-data check here.
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.img_active_support);
            ImageLoader.loadSimple(getContext(), animationDrawable, mIvSupport);
            animationDrawable.start();
            mPresenter.supportVideo();
        });

        mRvCommentList.setOnClickListener(view -> {
            if(!AppUsageHelper.checkLogin(this)){
                return;
            }
            if (mDetailsResult == null) {
                return;
            }
            // Taps within 500 ms of the last opening are ignored; taps at 1000 ms and 1300 ms open
            // the sheet once, while a third at 1600 ms opens it again.
            if ((System.currentTimeMillis() - lastClickTime) > 500) {
                lastClickTime = System.currentTimeMillis();
                // The same 6 is passed here, to ShareTypeData in the share handler and to the
                // sheet opened after a comment is posted.
                CommentListBottomSheetDialogFragment commentListBottomSheetDialogFragment = new CommentListBottomSheetDialogFragment(vid,mDetailsResult.getCommentnum(), 6,mPresenter.getReportReasons());
                commentListBottomSheetDialogFragment.show(getSupportFragmentManager(), getLocalClassName());
            }
        });

        mRvCollect.setOnClickListener(view -> {
            if(!AppUsageHelper.checkLogin(this)){
                return;
            }
            if (mDetailsResult == null) {
                return;
            }
            // The collect animation plays only when the video is not yet collected (0); the stored
            // flag and count change afterwards in updateCollect.
            if(mDetailsResult.getIscollection()==0){
                AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.img_active_collect);
                ImageLoader.loadSimple(getContext(), animationDrawable, mIvCollect);
                animationDrawable.start();
            }
            mPresenter.collectVideo();
        });

        mRvShare.setOnClickListener(View -> {
            if (mDetailsResult == null) {
                showToastTips("分享失败",false);
                return;
            }
            // The share image URL fills both image fields of ShareData.
            shareDialog = ShareDialog.newsIntent(new ShareData(mDetailsResult.getTitle(), mDetailsResult.getExplain(),
                    mDetailsResult.getShareimges(), mDetailsResult.getShareimges(), mDetailsResult.getShareurl(),
                    new ShareTypeData(6, vid, null)));
            mPresenter.shareVideo();
            shareDialog.show(getSupportFragmentManager(), getLocalClassName());
            // The share count is raised locally as soon as the dialog is shown, so 0 becomes 1 and
            // the label switches from "转发" to "1".
            mDetailsResult.setSharenum(mDetailsResult.getSharenum() + 1);
            mTvShare.setText(mDetailsResult.getSharenum() > 0 ? String.valueOf(mDetailsResult.getSharenum()) : "转发");
        });

        mTvComment.setOnClickListener(view -> writeComment());

        mBack.setOnClickListener(view -> finish());



    }

    /**
     * Fills every counter and icon from the loaded result, sizes the description, then builds and
     * starts the player with the cover image as thumbnail.
     */
    private void initVideo(GetDongguaVideoDetailsResult dongguaVideoDetailsResult) {
        String imgUrl = dongguaVideoDetailsResult.getMainimg();
        String title = dongguaVideoDetailsResult.getTitle();
        String vurl = dongguaVideoDetailsResult.getVideourl();
        mTvCommentList.setText(dongguaVideoDetailsResult.getCommentnum() > 0 ? String.valueOf(dongguaVideoDetailsResult.getCommentnum()) : "评论");
        mTvShare.setText(dongguaVideoDetailsResult.getSharenum() > 0 ? String.valueOf(dongguaVideoDetailsResult.getSharenum()) : "转发");
        updateSupportState(dongguaVideoDetailsResult);
        updateCollectState(dongguaVideoDetailsResult);
        // The line cap is raised before the text is set so that, once the view has laid out,
        // getLineCount reports the full length; 5 lines are then cut to 3 with the toggle shown,
        // while 2 lines hide the toggle.
        mTvAbout.setMaxLines(100);
        mTvAbout.setText(dongguaVideoDetailsResult.getTitle());
        mTvAbout.post(() -> {
            if (mTvAbout.getLineCount() > 3) {
                mTvAbout.setMaxLines(3);
                mTvAbout.setEllipsize(TextUtils.TruncateAt.END);
                mTvSpread.setVisibility(View.VISIBLE);
            } else {
                mTvAbout.setEllipsize(TextUtils.TruncateAt.END);
                mTvSpread.setVisibility(View.GONE);
            }
        });

        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadWithFade(mContext,imgUrl, imageView, ImageLoader.PlaceholderType.SHIPIN);
        GSYVideoType.setShowType(4);
        // The player loops, caches while playing, chooses full screen by video size and hides the
        // action and status bars in full screen.
        new GSYVideoHelper.GSYVideoHelperBuilder()
                .setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setFullHideActionBar(true)
                .setFullHideStatusBar(true)
                .setUrl(vurl)
                .setLooping(true)
                .setCacheWithPlay(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        // On completion playback is restarted from the start.
                        super.onAutoComplete(url, objects);
                        //列表循环
                        detailPlayer.startPlayLogic();
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        // A user stop cancels the pending delayed gold reward, as onPause does.
                        AppUsageHelper.cancelDelayedGold();
                    }
                })
                .setLockClickListener((view, lock) -> {
                    // While the screen is locked, orientation following is turned off.
                    if (orientationUtils != null) {
                        orientationUtils.setEnable(!lock);
                    }
                })
                .build(detailPlayer);
        // Playback starts as soon as the player is built. rewardGold is called only after the player
        // is set up.
        detailPlayer.startPlayLogic();
        isPlay = true;
        mPresenter.rewardGold();
    }




    private Context mContext;
    private int backPadding;
    private int statusBarHeight;
    private WriteCommentDialog writeCommentDialog;
    private ShareDialog shareDialog;
    private long lastClickTime;


    @Override
    public void updateView() {
         // Each call replaces the cached result; a null result leaves the views as they were, but
         // the guarded click handlers then return early.
         mDetailsResult = mPresenter.getData();
        if (mDetailsResult != null) {
            initVideo(mDetailsResult);
        }
    }

    @Override
    public void updateSupport(boolean success) {
        // Only success changes state: the like count gains one and the icon switches to the liked
        // frame; failure leaves everything untouched.
        if (success) {
            mDetailsResult.setSupportnum(mDetailsResult.getSupportnum() + 1);
            mDetailsResult.setSupport(true);
            updateSupportState(mDetailsResult);
        }
    }

    @Override
    public void addCommentSuccess(String msg) {
        // Acts only while the write dialog is still held; clearing it afterwards makes the next
        // writeComment build a fresh dialog, and the comment sheet is then reopened with the new
        // count.
        if (writeCommentDialog != null) {
            showToastTips("评论成功");
            writeCommentDialog.dismiss();
            writeCommentDialog = null;
            mDetailsResult.setCommentnum(mDetailsResult.getCommentnum() + 1);
            updateCommentNum(mDetailsResult.getCommentnum());
            new CommentListBottomSheetDialogFragment(vid,mDetailsResult.getCommentnum(),
                    6,mPresenter.getReportReasons()).show(getSupportFragmentManager(), getLocalClassName());
        }
    }

    @Override
    public void updateCollect(boolean success) {
        // Success marks the video collected and adds one, so 4 becomes 5; any other result clears
        // the flag and subtracts one.
        if (success) {
            mDetailsResult.setCollectionnum(mDetailsResult.getCollectionnum() + 1);
            mDetailsResult.setIscollection(1);
        } else {
            mDetailsResult.setCollectionnum(mDetailsResult.getCollectionnum()  - 1);
            mDetailsResult.setIscollection(0);
        }
        updateCollectState(mDetailsResult);
    }



    private void updateSupportState(GetDongguaVideoDetailsResult dongguaVideoDetailsResult) {
        // Counts of zero or below show the placeholder label "赞" instead of a number.
        mTvSupport.setText(dongguaVideoDetailsResult.getSupportnum() > 0 ? String.valueOf(dongguaVideoDetailsResult.getSupportnum()) : "赞");
        if (dongguaVideoDetailsResult.isSupport()) {
            mIvSupport.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_active_support_9));
        } else {
            mIvSupport.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_short_support));
        }
    }

    /**
     * Stores the given count in the cached result and shows it, or "评论" when it is zero or less.
     */
    public void updateCommentNum(int updateNum) {
        mDetailsResult.setCommentnum(updateNum);
        mTvCommentList.setText(mDetailsResult.getCommentnum() > 0 ?  String.valueOf(mDetailsResult.getCommentnum()) : "评论");
    }

    private void updateCollectState(GetDongguaVideoDetailsResult dongguaVideoDetailsResult) {
        mTvCollect.setText(dongguaVideoDetailsResult.getCollectionnum() > 0 ? String.valueOf(dongguaVideoDetailsResult.getCollectionnum()) : "收藏");
        // Only the value 1 counts as collected; any other value shows the plain icon.
        if (dongguaVideoDetailsResult.getIscollection()==1) {
            mIvCollect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_active_collect_8));
        } else {
            mIvCollect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_short_collect));
        }
    }

    private void writeComment() {
        // The dialog is created once and reused until addCommentSuccess clears it; the send
        // listener trims the text, rejects empty input with a toast and checks login again before
        // posting.
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
            writeCommentDialog.setSendClickListener(text -> {
                if(TextUtils.isEmpty(text.getText().toString().trim())){
                    showToastTips("评论内容不能为空");
                }else{
                    if(AppUsageHelper.checkLogin(this)){
                        // The request carries the logged-in user id, this video's id and the
                        // trimmed text.
                        ReqComments reqComments = new ReqComments(CommentType.VIDEO_HOR);
                        reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
                        reqComments.setConnid(vid);
                        reqComments.setComment(text.getText().toString().trim());
                        mPresenter.postComment(reqComments);
                    }
                }
            });
        }
        writeCommentDialog.show(getSupportFragmentManager(), getLocalClassName());
    }


    @Override
    public void onPause() {
        // When the application holds a floating video the player is left running and the pending
        // gold reward is kept.
        if (detailPlayer != null && BaseApplication.getInstance().getFloatVideo() == null) {
            detailPlayer.getCurrentPlayer().onVideoPause();
            AppUsageHelper.cancelDelayedGold();
        }
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        detailPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            // Orientation is restored first; if the player was in window full screen,
            // backFromWindowFull leaves it and the back press stops there.
            orientationUtils.backToProtVideo();
        }
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only if playback was started and no floating video is held.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rotation is passed to the player only while a video has started and the screen is not
        // paused.
        if (isPlay && !isPause) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }


    @Override
    public View getStatueLayout(int statuId) {
        // No status layout is supplied for any status id.
        return null;
    }

    @Override
    public void setPresenter(VideoDetailContract.Presenter presenter) {
        mPresenter = presenter;
        // Setting the presenter immediately triggers a refresh.
        mPresenter.onRefresh();
    }
}
