/*
 * Shows a media section made of a focus-image banner above a tab strip, where each tab hosts a
 * NewsWebFragment for one media entry's jump URL. initData builds a MediaMatrixPresenter from the
 * serialized column in the arguments, and setPresenter stores it and starts a refresh. The
 * presenter's news list and media-matrix list are read back in updateBannerView and updateView.
 * Pull-to-refresh calls the presenter's onRefresh again. An app-bar offset listener fades the view
 * behind the tabs as the header collapses.
 */
package cmj.app_news.ui.news;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cmj.app_news.R;
import cmj.baselibrary.adapter.CommonViewPagerAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetMediaMatrixData;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetNextcolumnListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.banner.HomePageBanner;
import cmj.baselibrary.weight.banner.BannerImageLoader;
import cmj.baselibrary.weight.banner.transformer.ZoomOutSlideTransformer;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;

import analytics.PageSource;
import analytics.PointTracker;

import util.ImageLoader;

import app.news.contract.MediaMatrixContract;
import app.news.presenter.MediaMatrixPresenter;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.RefreshingListenerAdapter;

/**
 * 媒体矩阵
 */
public class NewsMediaFragment extends BaseFragment implements MediaMatrixContract.MediaMatrixView {

    private static final String KEY_CATDATA = "KEY_CATDATA";

    /**
     * Column id from the arguments, kept only as the label of the banner-click tracking event.
     */
    private int cateid;
    /**
     * Filled only by setPresenter; initData creates the presenter without keeping a reference to
     * it.
     */
    private MediaMatrixContract.MediaMatrixPresenter mPresenter;
    private RefreshLayout mRefreshLayout;
    private SlidingTabLayout tabLayout;
    private HomePageBanner mBanner;
    private ViewPager2 mViewPage;

    private AppBarLayout appbar;
    /**
     * True once the fade background has been set fully transparent, so that alpha is not set again
     * on each offset callback while the bar stays collapsed.
     */
    private boolean isExpended;

    /**
     * Builds the fragment with the column in its arguments; the column must be serializable
     * because it travels in the Bundle.
     */
    public static NewsMediaFragment newInstance(GetNextcolumnListResult data) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_CATDATA, data);
        NewsMediaFragment fragment = new NewsMediaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_media_matrix;
    }

    @Override
    public View getStatueLayout(int position) {
        return null;
    }

    @Override
    public void initData(Bundle args) {
        // With no arguments or no column, no presenter is built, so mPresenter stays null and
        // refresh and update calls have nothing to read.
        if (args != null) {
            GetNextcolumnListResult data = (GetNextcolumnListResult) args.getSerializable(KEY_CATDATA);
            if (data != null) {
                cateid = data.getCateid();
                new MediaMatrixPresenter(this, data);
            }
        }
    }

    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        //禁用加载更多
        mRefreshLayout.setDisableLoadMore(true);
        // The listener reaches the presenter through the static getPresenter, so each pull reads
        // the presenter current at that moment.
        mRefreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshing() {
                getPresenter(NewsMediaFragment.this).onRefresh();
            }
        });
        mBanner = contentView.findViewById(R.id.mBanner);
        mBanner.setBannerStyle(4);
        BannerImageLoader imageLoader = new BannerImageLoader(ImageLoader.PlaceholderType.JIAODIANTU);
        mBanner.setImageLoader(imageLoader);
        mBanner.setIndicatorGravity(7);
        mBanner.setPageTransformer(false, new ZoomOutSlideTransformer());

        tabLayout = contentView.findViewById(R.id.mTabLayout);
        mViewPage = contentView.findViewById(R.id.mViewPager);
        // Swiping between pages is turned off, so pages change only through the tab strip or code.
        mViewPage.setUserInputEnabled(false);

        appbar = contentView.findViewById(R.id.appbar);
        final View view = contentView.findViewById(R.id.mTabTopBg);
        // Fades the tab background as the header scrolls away: with a scroll range of 300 and an
        // offset of -150, the absolute offset 150 gives alpha 1 - 150/300 = 0.5.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int total = appBarLayout.getTotalScrollRange();
                verticalOffset = Math.abs(verticalOffset);
                if (verticalOffset < total) {
                    isExpended = false;
                    float alpha = 1f - (float) verticalOffset / total;
                    view.setAlpha(alpha);
                } else {
                    // At or beyond the full range the view is hidden once, and the flag suppresses
                    // repeat updates until the header moves back.
                    if (!isExpended) {
                        view.setAlpha(0f);
                        isExpended = true;
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner autoplay follows the start/stop lifecycle; the null check covers a fragment whose
        // view has not been bound.
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    @Override
    public void updateBannerView() {
        // A null or empty news list leaves the banner as it was, neither filled nor hidden.
        final List<GetNewsListResult> list = mPresenter.getNewsList();
        List<String> titles = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (GetNewsListResult result : list) {
                titles.add(result.title);
            }
            mBanner.update(list, titles);
            mBanner.setVisibility(View.VISIBLE);
            mBanner.start();
            //点击事件
            mBanner.setOnBannerListener(position -> {
                GetNewsListResult result = list.get(position);
                ChoiceSkip.openNewsList(mActivity, result);

                BaseApplication.getInstance().filterNewsList(null, 2);
                //媒体矩阵焦点图点击埋点
                PointTracker.trackEvent(PageSource.News, String.valueOf(cateid), "", position + 1);
            });
        }
    }

    @Override
    public void updateView(boolean refreshTab) {
        // Ends the pull-to-refresh state on every update, both for a tab reload and for a full
        // rebuild.
        mRefreshLayout.refreshComplete(500);

        // A tab refresh reloads only the web page on the current tab and keeps the existing pages.
        if (refreshTab && mAdapter != null) {
            Fragment fragment = mAdapter.createFragment(mViewPage.getCurrentItem());
            if (fragment instanceof NewsWebFragment) {
                ((NewsWebFragment) fragment).onPageRefresh();
            }
            return;
        }

        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        List<GetMediaMatrixData> mediaMatrix = mPresenter.getMediaMatrix();
        for (GetMediaMatrixData matrixData : mediaMatrix) {
            // Each tab title packs the default and selected image values into one string, for
            // example "a.png@:@b.png".
            String title = matrixData.getDefimg() + "@:@" + matrixData.getSelimg();
            titles.add(title);

            NewsWebFragment fragment1 = NewsWebFragment.newInstance(matrixData.getJumpurl());
            fragments.add(fragment1);
        }

        // A full update replaces the adapter, so every tab fragment is recreated from the new
        // matrix list.
        mAdapter = new CommonViewPagerAdapter(getActivity(), fragments);
        mViewPage.setAdapter(mAdapter);
        tabLayout.setViewPager(mViewPage, titles);
    }

    private CommonViewPagerAdapter mAdapter;

    @Override
    public void setPresenter(MediaMatrixContract.MediaMatrixPresenter presenter) {
        // Storing the presenter and calling onRefresh right away starts the first data load as
        // soon as the presenter is attached.
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    public static MediaMatrixContract.MediaMatrixPresenter getPresenter(NewsMediaFragment fragment) {
        return fragment.mPresenter;
    }
}
