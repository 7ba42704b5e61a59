/*
 * Shows a vertically paged feed of short videos, one item per screen, and handles playback, likes,
 * collections, comments and sharing for it. initData builds a presenter with vcid, setPresenter
 * stores it and starts the first load, and the presenter's results arrive through updateListView,
 * updateSupport, updateCollect and addCommentSuccess. Both settling on a new item and a fresh list
 * start playback by clicking the snapped item's play button. The adapter and the video helper
 * share the one builder configured in initView. pageIndex, currentPosition and the reused comment
 * dialog are shared across these callbacks, and setListener must run before initData for vcid to
 * reach the presenter.
 */
package cmj.app_news.ui.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import cmj.app_news.R;
import cmj.app_news.adapter.ShortVideoListAdapter2;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import app.video.VideoCommentListContract;

import java.util.List;

import listener.OnDistanceListener;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import app.overlay.AdListVideoHelper;

import app.video2.VideoCommentListPresenter;

import status.StatusLayoutListener;

import app.util.AppUsageHelper;
import util.ImageLoader;
import app.util.StatusBarCompat;

import widget.CustomLoadMoreView;

public class ShortVideoListFragment extends BaseFragment
        implements VideoCommentListContract.View2 {

    Context mContext;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private AdListVideoHelper smallVideoHelper;
    /**
     * 1-based number of the last requested page; a refresh resets it to 1 and each load-more
     * pre-increments it.
     */
    private int pageIndex = 1;
    private int cid;
    private VideoCommentListContract.Presenter mPresenter;
    private RefreshLayout mRefreshLayout;
    private ShortVideoListAdapter2 mAdapter;
    private ShareDialog shareDialog;
    private LinearLayoutManager linearLayoutManager;
    private WriteCommentDialog writeCommentDialog;
    private PagerSnapHelper snapHelper;
    /**
     * Adapter position the pager last settled on; it is used to avoid replaying the same item and
     * to pick which item a successful comment updates.
     */
    private int currentPosition = 0;

    private int mDistanceY = 0;

    private int position;

    /**
     * Counts onResume calls so that the first resume, when nothing has been paused yet, does not
     * resume the player.
     */
    private int times = 0;

    /**
     * Passed to the presenter constructor in initData; only setListener assigns it.
     */
    private int vcid;

    private OnDistanceListener listener;

    public static ShortVideoListFragment newInstance(int data) {
        ShortVideoListFragment fragment = new ShortVideoListFragment();
        Bundle args = new Bundle();
        args.putInt("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int id) {
        return null;
    }

    @Override
    public void initView() {
        mContext = getActivity();
        mRefreshLayout = (RefreshLayout) this.contentView.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
            }

            @Override
            public void onRefreshing() {
                // pageIndex is set back to 1 before the request, so the next load-more continues
                // from page 2.
                mPresenter.loadPage(pageIndex = 1);
            }
        });

        RecyclerView recyclerView = (RecyclerView) this.contentView.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager
                (mContext, LinearLayoutManager.VERTICAL, false));
        // Each fling settles on exactly one item, which gives the one-video-per-screen feed.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // With no item animator, the notifyItemChanged calls for like, collect, comment and share
        // counts rebind items without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        mAdapter = new ShortVideoListAdapter2();

        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(1);
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setContractImpl(this);
        // Dispatches clicks by child view id; position is an adapter position, so the data item
        // and its vid are looked up first.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetDongguaVideoListResult item = mAdapter.getData().get(position);
            String id = item.getVid();
            if (view.getId() == R.id.tv_short_video_comment) {
                writeComment(id);
            } else if (view.getId() == R.id.rv_short_video_support) {
                // Liking needs a login; when checkLogin fails, nothing is animated or sent.
                if (!AppUsageHelper.checkLogin(mContext)) {
                    return;
                }
                AnimationDrawable animationDrawable = (AnimationDrawable) this.getResources().getDrawable(R.drawable.img_active_support);
                ImageLoader.loadSimple(this.getContext(), animationDrawable, ((ImageView) view.findViewById(R.id.iv_short_video_support)));
                animationDrawable.start();
                // The result comes back through updateSupport with this same position, which then
                // raises the count locally.
                mPresenter.supportVideo(id, position);
            } else if (view.getId() == R.id.rv_short_video_comment_list) {
                new AllCommentBottomSheetDialogFragment(id, item.getCommentnum(), position, 6, mPresenter.getReportReasons())
                        .show(this.getActivity().getSupportFragmentManager(), this.getActivity().getLocalClassName());

            } else if (view.getId() == R.id.rv_short_video_collect) {
                if (!AppUsageHelper.checkLogin(mContext)) {
                    return;
                }
                // The collect animation plays only when the item is not yet collected
                // (iscollection 0); the presenter call is made either way, and updateCollect
                // applies the new state.
                if (item.getIscollection() == 0) {
                    AnimationDrawable collect = (AnimationDrawable) this.getResources().getDrawable(R.drawable.img_active_collect);
                    ImageLoader.loadSimple(this.getContext(), collect, ((ImageView) view.findViewById(R.id.iv_short_video_collect)));
                    collect.start();
                }
                mPresenter.collectVideo(id, position);
            } else if (view.getId() == R.id.rv_short_video_share) {
                //每次按当前条目的数据创建分享弹窗
                ShareData data = new ShareData(item.getTitle(), item.getExplain(), item.getShareimges(), item.getMainimg(),
                        item.getShareurl(), new ShareTypeData(6, id, null));
                this.shareDialog = ShareDialog.newsIntent(data);
                shareDialog.show(this.getActivity().getSupportFragmentManager(), this.getActivity().getLocalClassName());
                // The share count goes up locally as soon as the dialog is shown, without waiting
                // for a share to finish.
                mAdapter.getData().get(position).setSharenum(mAdapter.getData().get(position).getSharenum() + 1);
                mAdapter.notifyItemChanged(position);
            }
        });

        mAdapter.setOnLoadMoreListener(() -> {
            // Pre-increment: after a refresh pageIndex is 1, so the first load-more asks for page
            // 2 and the next for page 3.
            mPresenter.loadPage(++pageIndex);
        }, recyclerView);

        //小视频布局
        smallVideoHelper = new AdListVideoHelper(mContext);
        //小视频全屏配置
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder.setVideoAllCallBack(new GSYSampleCallBack() {

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Setting the play position to -1 and redrawing the list puts every item back in
                // its non-playing state before the player is released.
                smallVideoHelper.setPlayPositionAndTag(-1, VideoRecmdListFragment.class.getSimpleName());
                mAdapter.notifyDataSetChanged();
                smallVideoHelper.releaseVideoPlayer();
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                // Stopping by click calls AppUsageHelper.cancelDelayedGold, the same call onPause
                // makes.
                AppUsageHelper.cancelDelayedGold();
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                // The orientation is requested only when it differs from the current one; quitting
                // fullscreen does the same with portrait.
                if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                StatusBarCompat.setStatusBarTransparentOverlay(getActivity());
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                StatusBarCompat.setTranslucentStatusBar(getActivity());
            }


        });
        // Plays while caching and hides the action bar and status bar in fullscreen; the same
        // builder goes to both the helper and the adapter, so both use these settings.
        gsySmallVideoHelperBuilder.setCacheWithPlay(true)
                .setFullHideActionBar(true)
                .setFullHideStatusBar(true);
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        mAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //停止滚动后，吸附到新条目时播放该条目
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(linearLayoutManager);
                    if (snapView == null) {
                        return;
                    }
                    int position = recyclerView.getChildAdapterPosition(snapView);
                    // The play button is clicked only when the pager moved to a different item, so
                    // settling back on the same item leaves playback alone.
                    if (currentPosition != position) {
                        snapView.findViewById(R.id.list_item_btn).performClick();
                    }
                    currentPosition = position;
                }
            }
        });
        // The empty and error views both retry through the presenter's onRefresh; a custom click
        // does nothing.
        initStatusLayout(this.contentView.findViewById(R.id.mRecyclerView), 0, "数据请求失败~", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {

            }

            @Override
            public void onEmptyClick(View view) {
                mPresenter.onRefresh();

            }

            @Override
            public void onErrorClick(View view) {
                mPresenter.onRefresh();

            }
        });
        showLoadingState();
        // Back first leaves fullscreen; returning true tells the activity the press was consumed,
        // and false lets normal back handling run.
        if (mActivity instanceof BaseTranslucentActivity) {
            ((BaseTranslucentActivity) mActivity).setBackListener(() -> {
                if (smallVideoHelper.isFull()) {
                    smallVideoHelper.backFromFull();
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // cid is read only when a saved state holding "data" is present.
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            cid = savedInstanceState.getInt("data");
        }
        // The new presenter is not kept here; mPresenter is assigned only in setPresenter, and
        // vcid must already be set at this point.
        new VideoCommentListPresenter(this, this.vcid);
    }

    /**
     * 写评论
     */
    private void writeComment(String id) {
        // The dialog is reused until addCommentSuccess clears it, and the send listener is
        // replaced on every call so it posts to the vid of the latest clicked item.
        if (null == writeCommentDialog) {
            writeCommentDialog = new WriteCommentDialog();
        }
        writeCommentDialog.setSendClickListener(v -> {
            // Empty or whitespace-only text only shows a toast; only trimmed text is posted.
            if (TextUtils.isEmpty(v.getText().toString().trim())) {
                showToastTips("评论内容不能为空");
            } else {
                // Login is checked when the user sends, not when the dialog opens.
                if (AppUsageHelper.checkLogin(mContext)) {
                    BaseApplication.getInstance().getMemberMessage();
                    ReqComments data = new ReqComments(CommentType.VIDEO_HOR);
                    data.setUserid(BaseApplication.getInstance().getLoginUserId());
                    data.setConnid(id);
                    data.setComment(v.getText().toString().trim());
                    mPresenter.postComment(data);
                }

            }
        });
        writeCommentDialog.show(getActivity().getSupportFragmentManager(), getActivity().getLocalClassName() + "Comment");
    }


    @Override
    public void onResume() {
        super.onResume();
        // times becomes 1 on the first resume, so GSYVideoManager.onResume runs from the second
        // resume on.
        if (++times > 1) {
            GSYVideoManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While a floating video exists, playback keeps running and the delayed call is not
        // cancelled.
        if (BaseApplication.getInstance().getFloatVideo() != null) {
            return;
        }
        GSYVideoManager.onPause();
        AppUsageHelper.cancelDelayedGold();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same floating-video check applies here, so that video's player is not released when
        // this fragment is destroyed.
        if (BaseApplication.getInstance().getFloatVideo() != null) {
            return;
        }
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void setPresenter(VideoCommentListContract.Presenter presenter) {
        this.mPresenter = presenter;
        // Storing the presenter immediately triggers the first load, which ends in updateListView.
        this.mPresenter.onRefresh();
    }

    @Override
    public void updateListView(int code) {
        List<GetDongguaVideoListResult> dataList = mPresenter.getVideoList();
        int size = 0;
        if (dataList != null)
            size = dataList.size();
        mAdapter.loadMoreComplete();
        if (code == 1) {
            showSuccessLayout();
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(dataList);
            // The 200 ms delay lets the new data lay out before findSnapView looks for the item to
            // play.
            mRefreshLayout.postDelayed(() -> {
                //播放第一
                View currentView = snapHelper.findSnapView(linearLayoutManager);
                if (currentView == null) {
                    return;
                }
                View currentBtn = currentView.findViewById(R.id.list_item_btn);
                currentBtn.performClick();
            }, 200L);
        } else {
            if (size > 0)
                mAdapter.addData(dataList);
        }

        // A page shorter than PAGE_SIZE, including a null or empty list (size 0), ends load-more
        // so no further pages are requested.
        if (size < VideoCommentListPresenter.PAGE_SIZE) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }


    @Override
    public void addCommentSuccess(String id) {
        // A null dialog means no comment was sent from this fragment's dialog, so nothing is
        // updated.
        if (null == writeCommentDialog) {
            return;
        }
        showToastTips("评论成功");
        writeCommentDialog.dismiss();
        // Clearing the field makes the next writeComment create a fresh dialog.
        writeCommentDialog = null;
        // The count update and the comment sheet that follows both use currentPosition, the item
        // the pager settled on, not a position sent with the comment.
        GetDongguaVideoListResult item = mAdapter.getData().get(currentPosition);
        mAdapter.getData().get(currentPosition).setCommentnum(item.getCommentnum() + 1);
        mAdapter.notifyItemChanged(currentPosition);
        String vid = item.getVid();
        // item is the object just updated, so the sheet receives the increased comment count.
        new AllCommentBottomSheetDialogFragment(vid, item.getCommentnum(), currentPosition, 6, mPresenter.getReportReasons())
                .show(this.getActivity().getSupportFragmentManager(), this.getActivity().getLocalClassName());
    }

    @Override
    public void updateSupport(boolean isSuccess, int position) {
        if (isSuccess) {
            int supportnum = mAdapter.getData().get(position).getSupportnum();
            mAdapter.getData().get(position).setSupportnum(supportnum + 1);
            mAdapter.getData().get(position).setSupport(true);
            // Only a successful like changes the data: for example supportnum 9 becomes 10 and the
            // item is marked supported. The view id is passed as a payload for a partial rebind.
            mAdapter.notifyItemChanged(position, R.id.tv_short_video_comment_support);
        }
    }

    @Override
    public void updateCollect(int followCode, int position) {
        //1 收藏成功，其他 取消收藏
        if (followCode == 1) {
            // For example collectionnum 5 becomes 6 on collect or 4 on uncollect, and iscollection
            // is set to 1 or 0 to match.
            mAdapter.getData().get(position).setCollectionnum(mAdapter.getData().get(position).getCollectionnum() + 1);
            mAdapter.getData().get(position).setIscollection(1);
        } else {
            mAdapter.getData().get(position).setCollectionnum(mAdapter.getData().get(position).getCollectionnum() - 1);
            mAdapter.getData().get(position).setIscollection(0);
        }
        mAdapter.notifyItemChanged(position, R.id.tv_short_video_collect);
    }

    /**
     * Stores the listener and position reported when the fragment becomes visible, and the vcid
     * that initData reads later.
     */
    public void setListener(OnDistanceListener listener, int position, int vcid) {
        this.listener = listener;
        this.position = position;
        this.vcid = vcid;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Whenever the fragment becomes visible with a listener set, it reports mDistanceY
        // together with the stored position.
        if (listener != null && visible) {
            listener.OnDistance(mDistanceY, position);
        }
    }

}
