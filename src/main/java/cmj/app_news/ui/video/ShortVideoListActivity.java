/*
 * Shows a vertically paged list of short videos where each item that snaps into place starts
 * playing. initData reads the route arguments, creates the presenter and asks for the first page,
 * either a plain page or one anchored on a given vid. The presenter reports back through the View2
 * callbacks (updateVideoListView, updateSupport, updateCollect, addCommentSuccess), which patch
 * the adapter's data items in place and notify only the changed item with a view-id payload.
 * initView wires refresh, load-more, per-item buttons and a scroll listener that releases every
 * player while the list moves and starts the snapped item when it stops. The lifecycle methods
 * pause, resume and release the shared video manager, but onPause and onDestroy skip this while
 * the application holds a float video.
 */
package cmj.app_news.ui.video;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.overlay.ShortVideoHelper;
import app.overlay.VideoItem;
import app.overlay.VideoType;
import status.StatusLayoutListener;
import app.util.AppUsageHelper;
import app.util.StatusBarCompat;
import app.video.VideoCollectContract;
import app.video2.ShortVideoPresenter;
import widget.CustomLoadMoreView;

import cmj.app_news.R;
import cmj.app_news.adapter.ShortVideoListAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.video.ShortVideoPlayer;
import cmj.baselibrary.weight.floatview.FloatPlayerController;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * Description：短视频
 **/
@RouterAnno(path = "ShortVideoListActivity", desc = "短视频列表")
public class ShortVideoListActivity extends BaseTranslucentActivity implements VideoCollectContract.View2 {

    RecyclerView mRecyclerView;
    /*引入刷新控件*/
    private RefreshLayout mRefreshLayout;
    /*引入适配器*/
    private ShortVideoListAdapter mAdapter;
    /*引入Presenter*/
    private VideoCollectContract.Presenter mPresenter;
    /**
     * Page counter: starts at 1, load-more increments it before each request, and refresh resets
     * it to 1.
     */
    private int pageIndex = 1;
    /**
     * Expected page size; updateVideoListView compares each page's size to it to decide whether
     * the list has ended.
     */
    private int pageSize;
    private LinearLayoutManager linearLayoutManager;
    private WriteCommentDialog writeCommentDialog;
    /**
     * When non-empty, every page request goes through loadPageByVideo with this id instead of
     * loadPage.
     */
    String vid;
    String newsid;
    /**
     * Seek offset in the builder for the first playback; the scroll listener later resets the seek
     * to 0.
     */
    int playposition;
    /**
     * Adapter index that scrollToPositionAndPlay jumps to after page 1 arrives; refresh sets it
     * back to 0.
     */
    int position;
    private ShortVideoHelper smallVideoHelper;
    private PagerSnapHelper snapHelper;
    /**
     * 上次点击时间
     **/
    private long lastClickTime;
    /**
     * Adapter position of the item last snapped into place when scrolling stopped.
     */
    private int currentPosition = 0;
    /**
     * Counts onResume calls, so the first resume (the initial start) does not resume playback.
     */
    private int times = 0;

    /**
     * One builder is shared by the helper and the adapter, so changes made later (seek offset,
     * looping) apply to the next playback started from any item.
     */
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private ShareDialog shareDialog;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_short_video_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        vid = ParameterSupport.getString(savedInstanceState, "vid", "");
        // Defaults to -1; only a positive value reaches the presenter, anything else is passed as
        // null.
        int vcid = ParameterSupport.getInt(savedInstanceState, "vcid", -1);
        newsid = ParameterSupport.getString(savedInstanceState, "newsid", "");
        playposition = ParameterSupport.getInt(savedInstanceState, "playposition", 0);
        position = ParameterSupport.getInt(savedInstanceState, "position", 0);
        // the presenter registers itself through setPresenter
        new ShortVideoPresenter(this, vcid > 0 ? vcid : null);
        // Rounds position up to the next multiple of 10 so that page 1 contains it. The division
        // is integer division, done before Math.floor: position 23 gives 23/10 = 2, then (2 + 1) *
        // 10 = 30, covering indexes 0 to 29; position 0 gives 10.
        pageSize = (int) (Math.floor(position / 10) + 1) * 10;
        // setPresenter has already called onRefresh during construction, so that call runs before
        // this page size is set.
        mPresenter.setPageSize(pageSize);
        if (TextUtils.isEmpty(vid)) {
            mPresenter.loadPage(1);
        } else {
            mPresenter.loadPageByVideo(1, vid);
        }
    }

    @Override
    public void initView() {
        StatusBarCompat.setDarkStatusBarForActivity(this, false, true);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        // onLoadingMore is left empty because load-more is driven by the adapter's listener below.
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // Resetting position to 0 makes scrollToPositionAndPlay return to the top when the
                // fresh page 1 arrives, and pageSize drops back to 10.
                pageIndex = 1;
                position = 0;
                pageSize = 10;
                mPresenter.setPageSize(pageSize);
                if (TextUtils.isEmpty(vid)) {
                    mPresenter.loadPage(pageIndex);
                } else {
                    mPresenter.loadPageByVideo(pageIndex, vid);
                }
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mAdapter = new ShortVideoListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setContractImpl(this);

        // The lambda's position and the local vid shadow the fields of the same names; every
        // branch works on the tapped item only.
        mAdapter.setOnItemChildClickListener(((adapter, view, position) -> {
            GetDongguaVideoListResult videoResult = mAdapter.getData().get(position);
            String vid = videoResult.getVid();
            if (view.getId() == R.id.iv_back) {
                finish();
            } else if (view.getId() == R.id.tv_short_video_comment) {
                writeComment(vid, position);
            } else if (view.getId() == R.id.rv_short_video_support) {
                // The like animation starts at once, while the count and state change later in
                // updateSupport, and only if the request succeeds.
                ImageView supportIcon = view.findViewById(R.id.iv_short_video_support);
                supportIcon.setImageResource(R.drawable.img_active_support);
                AnimationDrawable animation = (AnimationDrawable) supportIcon.getDrawable();
                animation.start();
                mPresenter.supportVideo(vid, position);
            } else if (view.getId() == R.id.rv_short_video_comment_list) {
                // Without a login the comment list is not opened.
                if (!AppUsageHelper.checkLogin(this)) {
                    return;
                }
                //控制时间大于500毫秒
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    lastClickTime = System.currentTimeMillis();
                    AllCommentBottomSheetDialogFragment commentBottomFragment = new AllCommentBottomSheetDialogFragment(vid, videoResult.getCommentnum(), position, 6, mPresenter.getReportReasons());
                    commentBottomFragment.show(getSupportFragmentManager(), getLocalClassName());
                }
            } else if (view.getId() == R.id.rv_short_video_collect) {
                if (AppUsageHelper.checkLogin(this)) {
                    // The animation plays only when the item is not yet collected, but
                    // collectVideo is called in both cases; updateCollect then applies the
                    // returned state, so a second tap undoes the collect.
                    if (videoResult.getIscollection() == 0) {
                        ImageView collectIcon = view.findViewById(R.id.iv_short_video_collect);
                        collectIcon.setImageResource(R.drawable.img_active_collect);
                        AnimationDrawable animation = (AnimationDrawable) collectIcon.getDrawable();
                        animation.start();
                    }
                    mPresenter.collectVideo(vid, position);
                }
            } else if (view.getId() == R.id.rv_short_video_share) {
                shareDialog = ShareDialog.newsIntent(new ShareData(videoResult.getTitle(), videoResult.getExplain(), videoResult.getShareimges(), videoResult.getShareimges(), videoResult.getShareurl(), new ShareTypeData(6, vid, null)));
                shareDialog.show(getSupportFragmentManager(), this.getLocalClassName());
                // The share count goes up as soon as the dialog is shown, whether or not the user
                // actually shares.
                mAdapter.getData().get(position).setSharenum(mAdapter.getData().get(position).getSharenum() + 1);
                mAdapter.notifyItemChanged(position, R.id.tv_short_video_share);
            }
        }));

        // The page counter is incremented before the request, so page 2 is the first one asked for
        // here.
        mAdapter.setOnLoadMoreListener((() -> {
            if (TextUtils.isEmpty(vid)) {
                ++pageIndex;
                mPresenter.loadPage(pageIndex);
            } else {
                ++pageIndex;
                mPresenter.loadPageByVideo(pageIndex, vid);
            }
        }), mRecyclerView);

        /** 创建视频帮助类 **/
        smallVideoHelper = new ShortVideoHelper(this, new ShortVideoPlayer(this));
        //创建 gsyVideoOption 对象
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        // Cached playback, hidden bars in full screen and looping; the seek offset applies only
        // while playposition is positive.
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder
                .setCacheWithPlay(true)
                .setFullHideActionBar(true)
                .setFullHideStatusBar(true)
                .setSeekOnStart(playposition > 0 ? playposition : 00)
                .setLooping(true);

        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        // The adapter gets the same helper and builder, which lets it start playback for the item
        // whose list_item_btn is clicked.
        mAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);

        ((ShortVideoPlayer) smallVideoHelper.getGsyVideoPlayer()).setOnFloatVideoListener(() -> {
            // The play position counts header rows, so subtracting the header count gives the data
            // index; when getItem returns null no float video is recorded, but the player is still
            // released and the screen closed.
            int playPosition = smallVideoHelper.getPlayPosition();
            GetDongguaVideoListResult item = (GetDongguaVideoListResult) mAdapter.getItem(playPosition - mAdapter.getHeaderLayoutCount());
            if (item != null) {
                BaseApplication.getInstance().setFloatVideo(new VideoItem(item.getVid(), VideoType.SHORT_VIDEO));
            }
            // Looping is turned off and the player released before finishing; since a float video
            // is now set, onPause and onDestroy skip their release calls.
            gsySmallVideoHelperBuilder.setLooping(false);
            smallVideoHelper.releaseVideoPlayer();
            finish();
        });

        // Steps the player along with the pager: any motion stops playback, and stopping on an
        // item starts it again.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        View snapView = snapHelper.findSnapView(linearLayoutManager);
                        if (snapView == null) {
                            return;
                        }
                        // Adapter position of the snapped child, kept in currentPosition after
                        // playback starts.
                        int position = recyclerView.getChildAdapterPosition(snapView);
                        if (currentPosition > -1) {
                            // After the first idle, later videos start from the beginning instead
                            // of the initial playposition offset.
                            gsySmallVideoHelperBuilder.setSeekOnStart(0);
                        }
                        // Playback is started on every idle state, because dragging or settling
                        // released the player, even when the list returns to the same item.
                        snapView.findViewById(R.id.list_item_btn).performClick();
                        currentPosition = position;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                    // Both dragging and settling release every video and cancel the delayed gold
                    // task, so nothing keeps playing off screen.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //释放
                        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                        AppUsageHelper.cancelDelayedGold();
                        break;
                    default:
                        break;
                }
            }
        });

        // Error and empty clicks both call the presenter's onRefresh; the custom click does
        // nothing.
        initStatusLayout(
                findViewById(R.id.mRecyclerView),
                0,
                "数据请求失败~",
                new StatusLayoutListener() {
                    @Override
                    public void onCustomClick(View v) {
                    }

                    @Override
                    public void onErrorClick(View view) {
                        mPresenter.onRefresh();
                    }

                    @Override
                    public void onEmptyClick(View v) {
                        mPresenter.onRefresh();
                    }
                });
        // The loading state stays until updateVideoListView receives page 1 and calls
        // showSuccessLayout.
        showLoadingState();

        // Returning true consumes the back press by leaving full screen; false lets the normal
        // back handling run.
        setBackListener(() -> {
            if (smallVideoHelper.isFull()) {
                smallVideoHelper.backFromFull();
                return true;
            } else {
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // While the application's float video is set, the player call below is skipped, so playback is
        // left as it is.
        if (BaseApplication.getInstance().getFloatVideo() != null) {
            return;
        }
        // Releases every video held by the shared manager, not only this screen's player.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (BaseApplication.getInstance().getFloatVideo() != null) { //不显示悬浮球时执行
            return;
        }
        // Skipped, together with the gold cancel, while a float video is set.
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
        AppUsageHelper.cancelDelayedGold();
    }

    @Override
    public void onResume() {
        super.onResume();
        //首次进入时不恢复播放
        if (++times > 1) {
            com.shuyu.gsyvideoplayer.GSYVideoManager.onResume();
        }
        // Runs on every resume, including the first one.
        FloatPlayerController.getInstance().setPlaying(false);
    }

    private void writeComment(String connid, int position) {
        // The dialog is built only while the field is null. Its send listener is set on every
        // call, so it uses this call's connid and position.
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
        }
        writeCommentDialog.setSendClickListener(editText -> {
            // Trimmed empty text only shows a toast; the dialog stays open and nothing is sent.
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                showToastTips("评论内容不能为空");
                return;
            }
            if (AppUsageHelper.checkLogin(this)) {
                // The request is built only after the login check passes, using the connid and
                // position captured by this call.
                ReqComments reqComments = new ReqComments(CommentType.VIDEO_HOR);
                reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
                reqComments.setConnid(connid);
                reqComments.setComment(editText.getText().toString().trim());
                mPresenter.postReply(reqComments, position);
            }
        });
        writeCommentDialog.show(getSupportFragmentManager(), getLocalClassName() + "Comment");
    }

    @Override
    public void addCommentSuccess(String id, int position) {
        // Acts only while a dialog is held. Setting it to null makes the next writeComment build a
        // fresh one.
        if (writeCommentDialog != null) {
            showToastTips("评论成功");
            writeCommentDialog.dismiss();
            writeCommentDialog = null;
            GetDongguaVideoListResult videoResult = mAdapter.getData().get(position);
            // videoResult is the same object as the list item, so the count passed to the sheet
            // below is already the updated one: 4 comments become 5, and the sheet gets 5.
            mAdapter.getData().get(position).setCommentnum(videoResult.getCommentnum() + 1);
            mAdapter.notifyItemChanged(position, R.id.tv_short_video_comment_list);
            String vid = videoResult.getVid();
            AllCommentBottomSheetDialogFragment commentBottomFragment = new AllCommentBottomSheetDialogFragment(vid, videoResult.getCommentnum(), position, 6, mPresenter.getReportReasons());
            commentBottomFragment.show(getSupportFragmentManager(), getLocalClassName());
        }
    }

    public void updateCommentNum(int commentnum, int position) {
        // Sets an absolute count instead of incrementing it, then redraws only the comment-count
        // view.
        mAdapter.getData().get(position).setCommentnum(commentnum);
        mAdapter.notifyItemChanged(position, R.id.tv_short_video_comment_list);
    }

    @Override
    public void setPresenter(VideoCollectContract.Presenter presenter) {
        // Triggers onRefresh on the new presenter straight away.
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    @Override
    public void updateVideoListView(int pageIndex) {
        int size = 0;
        // A null list counts as size 0, so on page 1 it still ends load-more.
        List<GetDongguaVideoListResult> videoList = mPresenter.getVideoList();
        if (videoList != null) {
            size = videoList.size();
        }
        mAdapter.loadMoreComplete();
        // Page 1 replaces the data and scrolls to position; later pages are appended only when
        // non-empty.
        if (pageIndex == 1) {
            showSuccessLayout();
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(videoList);
            scrollToPositionAndPlay();
        } else {
            if (size > 0) {
                mAdapter.addData(videoList);
            }
        }
        // A short page ends loading: with pageSize 30, a page of 12 calls loadMoreEnd, a page of
        // 30 keeps load-more open.
        if (size < pageSize) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateSupport(boolean res, int position) {
        // Applied 500 ms after the result; a failed request leaves the count and state unchanged,
        // and the animation already started on tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (res) {
                    int supportnum = mAdapter.getData().get(position).getSupportnum();
                    mAdapter.getData().get(position).setSupportnum(++supportnum);
                    mAdapter.getData().get(position).setSupport(true);
                    mAdapter.notifyItemChanged(position, R.id.iv_short_video_support);
                }
            }
        }, 500);
    }

    @Override
    public void updateCollect(int isCollection, int position) {
        // A value of 1 increments the count after 500 ms; any other value decrements it at once
        // and marks the item as not collected.
        if (isCollection == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int collectionnum = mAdapter.getData().get(position).getCollectionnum();
                    mAdapter.getData().get(position).setCollectionnum(++collectionnum);
                    mAdapter.getData().get(position).setIscollection(1);
                    mAdapter.notifyItemChanged(position, R.id.iv_short_video_collect);
                }
            }, 500);
        } else {
            int collectionnum = mAdapter.getData().get(position).getCollectionnum();
            mAdapter.getData().get(position).setCollectionnum(--collectionnum);
            mAdapter.getData().get(position).setIscollection(0);
            mAdapter.notifyItemChanged(position, R.id.iv_short_video_collect);
        }
    }

    /**
     * 自动滑动到position，并播放
     */
    private void scrollToPositionAndPlay() {
        // Jumps to the item without a smooth scroll, so the scroll listener's settling and idle
        // branches do not start playback here.
        mRecyclerView.scrollToPosition(position);
        // The 200 ms delay lets the list lay out after scrollToPosition, so findSnapView can find
        // a child; an empty list has none. Clicking list_item_btn is how playback is started.
        mRefreshLayout.postDelayed(() -> {
            View item = snapHelper.findSnapView(linearLayoutManager);
            if (item != null) {
                item.findViewById(R.id.list_item_btn).performClick();
            }
        }, 200);
    }

    @Override
    public View getStatueLayout(int layoutId) {
        return null;
    }
}
