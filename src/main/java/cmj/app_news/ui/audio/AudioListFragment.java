/*
 * Shows audio categories as one flat list below a header that holds two banners, and plays a
 * single item at a time. The presenter supplies categories for page 1, plain items for later
 * pages, and banner items. Each category with items becomes a heading row followed by its items.
 * The adapter's play position is stored one higher than the data index because of the header. The
 * accumulated scroll distance goes to an OnDistanceListener, always with the value 3, while the
 * fragment is visible. initData uses mRecyclerView and mAdapter, so initView must run first.
 */
package cmj.app_news.ui.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import a0.AudioPlayer;

import app.audio.AudioClassPresenter;

import cmj.app_news.R;
import cmj.app_news.adapter.AudioListAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetAudioClassResult;
import cmj.baselibrary.data.result.GetAudioListResult;
import cmj.baselibrary.weight.banner.HomePageBanner;
import cmj.baselibrary.weight.banner.BannerImageLoader;
import cmj.baselibrary.weight.banner.transformer.ZoomOutSlideTransformer;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import util.ImageLoader;

import widget.CustomLoadMoreView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import listener.OnDistanceListener;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

import app.audio2.AudioClassContract;

/**
 * 听音列表界面
 */
public class AudioListFragment extends BaseFragment implements AudioClassContract.ClassView {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private HomePageBanner mBanner;
    private HomePageBanner mSpecialBanner;
    private AudioListAdapter mAdapter;
    private AudioClassContract.ClassPresenter mPresenter;
    private AudioPlayer player;
    /**
     * Sum of vertical scroll deltas. updateBannertView sets it to a fixed height when there are no
     * banner items.
     */
    private int mDistanceY = 0;
    private OnDistanceListener listener;


    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int statueId) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        player = new AudioPlayer();
        player.setOnCompletionListener(() -> {
            mAdapter.notifyItemChanged(mAdapter.getPlayPosition());
            mAdapter.setPlayPosition(-1);
        });

        // Reports the running distance only while getUserVisibleHint is true, so hidden pages of a
        // pager do not drive the listener.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mDistanceY += dy;
                if (listener != null && getUserVisibleHint()) {
                    listener.OnDistance(mDistanceY, 3);
                }
            }
        });
        // Not stored here. mPresenter is set when setPresenter receives it, which also starts
        // loading.
        new AudioClassPresenter(this);

        // The header is added after mRecyclerView exists, because getHeaderView inflates against
        // it.
        mAdapter.addHeaderView(getHeaderView());
    }


    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                mPresenter.onRefresh();
                // Stops playback and clears the play position, so no highlight refers to a row of
                // the data being replaced.
                player.stop();
                mAdapter.setPlayPosition(-1);
            }
        });

        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new AudioListAdapter(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEnableLoadMore(false);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetAudioListResult result = (GetAudioListResult)adapter.getItem(position);
            if(result.getAid() != null){
                player.release();
                mAdapter.notifyItemChanged(mAdapter.getPlayPosition());
                mAdapter.setPlayPosition(-1);
            }
        });


        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.more) {
                GetAudioListResult item = (GetAudioListResult) adapter.getItem(position);
            } else {
                // play positions are offset by one for the header view
                if (mAdapter.getPlayPosition() == -1) {
                    // Tapping data index 0 stores 1, which is its adapter row behind the header.
                    // Data index 0 is still the item that gets played.
                    mAdapter.setPlayPosition(position + 1);
                    mAdapter.notifyItemChanged(mAdapter.getPlayPosition());
                } else if (position + 1 != mAdapter.getPlayPosition()) {
                    mAdapter.setPlayPosition(position + 1);
                    mAdapter.notifyItemChanged(mAdapter.getPlayPosition());
                    // Redraws both the newly chosen row and the row the adapter reports as last
                    // played.
                    mAdapter.notifyItemChanged(mAdapter.getLastPlayPosition());
                } else {
                    mAdapter.setPlayPosition(-1);
                    mAdapter.notifyItemChanged(position + 1);
                }

                // Stops any current track before returning, so toggling the same row off silences
                // it.
                if (player != null && player.isPlaying()) {
                    player.stop();
                }

                if (mAdapter.getPlayPosition() == -1) {
                    return;
                }

                // The item is read by data index, not by the offset play position.
                try {
                    player.play(((GetAudioListResult) adapter.getData().get(position)).getAudiourl());
                } catch (IOException e) {
                    e.printStackTrace();
                    // After a failed play, the row is reset to idle using the header-offset
                    // position.
                    mAdapter.setPlayPosition(-1);
                    mAdapter.notifyItemChanged(position + 1);
                }
            }
        });

        initStatusLayout(contentView.findViewById(R.id.mRecyclerView), 0, "数据请求失败~", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View view) {
            }

            @Override
            public void onErrorClick(View view) {
                mPresenter.onRefresh();
            }

            @Override
            public void onCustomClick(View view) {
                mPresenter.onRefresh();
            }
        });
        showLoadingState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Redraws the playing row before clearing the position, then stops the player.
            mAdapter.notifyItemChanged(mAdapter.getPlayPosition());
            mAdapter.setPlayPosition(-1);
            player.stop();
        }
    }

    public void setListener(OnDistanceListener listener) {
        this.listener = listener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (listener != null && isVisibleToUser) {
            listener.OnDistance(mDistanceY, 3);
        } else {
            if (mAdapter != null) {
                mAdapter.notifyItemChanged(mAdapter.getPlayPosition());
                mAdapter.setPlayPosition(-1);
            }
            if (player != null) {
                player.stop();
            }
        }
    }


    @Override
    public void updateAudioListView(int pagenum) {

        // Ends pull-to-refresh and the load-more footer for every page before the new data is
        // handled.
        mRefreshLayout.refreshComplete(true);
        mAdapter.loadMoreComplete();

        // Page 1 is built from categories. A with 3 items, B with an empty clist and C with 2
        // items give 7 rows: heading A, 3 items, heading C, 2 items. B is skipped.
        if (pagenum == 1) {
            List<GetAudioClassResult> audioClasses = mPresenter.getAudioClasses();
            ArrayList<GetAudioListResult> classResults = new ArrayList<>();
            if (audioClasses != null && !audioClasses.isEmpty()) {
                showSuccessLayout();
                for (GetAudioClassResult classResult : audioClasses) {
                    if (classResult.getClist() != null && !classResult.getClist().isEmpty()) {
                        // The heading row is a GetAudioListResult made from the category's cid and
                        // name.
                        classResults.add(new GetAudioListResult(String.valueOf(classResult.getCid()), classResult.getName()));
                        classResults.addAll(classResult.getClist());
                    }
                }
                mAdapter.setNewData(classResults);
            }
        } else {
            List<GetAudioListResult> data = mPresenter.getData();
            if (data != null && !data.isEmpty()) {
                mAdapter.addData(data);
            }
            // A later page with 10 or more items leaves loading open. Fewer items, or null, ends
            // it.
            if (data !=null&&data.size() >= 10) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    @Override
    public void updateBannertView() {
        List<GetAudioListResult> imageUrlList = mPresenter.getAudioListResults();
        if (imageUrlList == null || imageUrlList.isEmpty()) {
            // With no banner items, the distance starts at the header's dimension value instead of
            // 0.
            mDistanceY = (int) getResources().getDimension(R.dimen.base_dp_237);
        } else {
            mBanner.setVisibility(View.VISIBLE);
            List<String> ImageTitle = new ArrayList<>();
            for (GetAudioListResult audioListResult : imageUrlList) {
                ImageTitle.add(audioListResult.getTitle());
            }
            mBanner.update(imageUrlList, ImageTitle);
            mBanner.setVisibility(View.VISIBLE);
            mBanner.start();

            // The click listener only looks up the tapped item.
            mBanner.setOnBannerListener(position -> {
                GetAudioListResult audioListResult = imageUrlList.get(position);
            });

            mSpecialBanner.setVisibility(View.VISIBLE);
            // The second banner gets the same items as the main one, without titles.
            mSpecialBanner.update(imageUrlList);

            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the second banner in step without animation. Selecting page 2 of the
                    // main banner sets page 3 of the second banner.
                    mSpecialBanner.getViewPager().setCurrentItem(position + 1, false);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    @Override
    public void setPresenter(AudioClassContract.ClassPresenter presenter) {
        mPresenter = presenter;
        // Setting the presenter immediately starts the first load.
        mPresenter.onRefresh();
    }

    private View getHeaderView() {
        // Inflated with mRecyclerView as parent but not attached, so the adapter can add it as its
        // header view.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.news_layout_video_header_common, mRecyclerView, false);
        mBanner = headerView.findViewById(R.id.mBanner);
        mBanner.setBannerStyle(4);
        mBanner.setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.SHIPIN));
        mBanner.setIndicatorGravity(7);
        mBanner.setPageTransformer(false, new ZoomOutSlideTransformer(0.75f));

        mSpecialBanner = headerView.findViewById(R.id.mSpecialBanner);
        mSpecialBanner.setBannerStyle(1);
        mSpecialBanner.setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.SHIPIN, true));
        mSpecialBanner.setIndicatorGravity(7);
        return headerView;
    }
}
