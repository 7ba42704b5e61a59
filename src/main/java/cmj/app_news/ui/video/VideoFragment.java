/*
 * Hosts the video section: a tab strip over a ViewPager2 with one page per video column, plus a
 * search button. The presenter created in initData loads the columns; updateTabView then builds
 * the pager adapter, passes this fragment to it as the distance listener and binds the tabs. Pages
 * report scroll distances through OnDistance, which fades the header from transparent with white
 * icons to opaque white with orange accents. Switching pages pauses playback unless a float video
 * is active.
 */
package cmj.app_news.ui.video;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import cmj.app_news.R;
import cmj.app_news.adapter.VideoViewPagerAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetVideoColumnListResult;

import com.flyco.tablayout.SlidingTabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.xiaojinzi.component.anno.FragmentAnno;
import com.xiaojinzi.component.impl.Router;

import app.util.AppUsageHelper;
import app.util.StatusBarCompat;
import app.video.ColumnTabContract;
import app.video2.VideoColumnPresenter;

import java.util.ArrayList;

import listener.OnDistanceListener;

import status.StatusLayoutListener;

@FragmentAnno("DONGGUAVIDEO_FRAGMENT")
public class VideoFragment extends BaseFragment implements OnDistanceListener, ColumnTabContract.View2 {
    private SlidingTabLayout mTabLayout;
    private ViewPager2 mViewPager2;
    private ConstraintLayout mContent;
    private AppCompatImageView mSearchBtn;
    /**
     * Scroll distance in pixels, from 90dp, at which the header becomes fully opaque.
     */
    private int maxHeight;
    private VideoViewPagerAdapter mAdapter;
    private ColumnTabContract.Presenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_video;
    }

    @Override
    public void initData(Bundle bundle) {
        // The presenter is not stored here; mPresenter is set in setPresenter, which also starts
        // the first load.
        new VideoColumnPresenter(this);
        maxHeight = (int) getResources().getDimension(R.dimen.base_dp_90);
    }

    @Override
    public void initView() {
        mContent = (ConstraintLayout) contentView.findViewById(R.id.mContent);
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        mContent.setPadding(0, StatusBarCompat.getStatusBarHeight(mActivity), 0, 0);
        mSearchBtn = (AppCompatImageView) contentView.findViewById(R.id.mSearchBtn);
        mTabLayout = (SlidingTabLayout) contentView.findViewById(R.id.mTabLayout);
        mViewPager2 = (ViewPager2) contentView.findViewById(R.id.mViewPager);
        // Keeps one page on each side of the current page alive.
        mViewPager2.setOffscreenPageLimit(1);
        mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Leaving a page pauses its playback and reward timer, unless a video is in the
                // floating window.
                if (BaseApplication.getInstance().getFloatVideo() == null) {
                    GSYVideoManager.onPause();
                    AppUsageHelper.cancelDelayedGold();
                }

            }
        });
        mSearchBtn.setOnClickListener(v ->
                Router.with(mActivity).host("news").path("allsearch").putInt("where", 4).requestCode(4097).forward()
        );
        // Empty and error states both retry loading the column list.
        initStatusLayout(mViewPager2, 0, "", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {

            }

            @Override
            public void onEmptyClick(View v) {
                mPresenter.onRefresh();
            }

            @Override
            public void onErrorClick(View v) {
                mPresenter.onRefresh();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hidden, onPause is called on the fragment that the adapter's createFragment returns
        // for the current page.
        if (hidden && mAdapter != null) {
            mAdapter.createFragment(mViewPager2.getCurrentItem()).onPause();
        }
    }

    @Override
    public void OnDistance(int distanceY, int position) {
        // Only the current page's reports count, and negative distances are ignored. Alpha is 255
        // * distanceY / maxHeight in integer math, so with maxHeight 270 and distanceY 135 the
        // alpha is 127.
        if (distanceY >= 0 && position == mViewPager2.getCurrentItem())
            if (maxHeight < distanceY) {
                mContent.setBackgroundColor(Color.argb(255, 255, 255, 255));
                mSearchBtn.setColorFilter(getResources().getColor(R.color.base_tint_select_color));
                mTabLayout.setIndicatorColor(getResources().getColor(R.color.base_orange));
                mTabLayout.setTextSelectColor(getResources().getColor(R.color.base_orange), mViewPager2.getCurrentItem());
                mTabLayout.setTextUnselectColor(getResources().getColor(android.R.color.black), mViewPager2.getCurrentItem());
            } else {
                mContent.setBackgroundColor(Color.argb(255 * distanceY / maxHeight, 255, 255, 255));
                mSearchBtn.setColorFilter(getResources().getColor(android.R.color.white));
                mTabLayout.setIndicatorColor(getResources().getColor(android.R.color.white));
                mTabLayout.setTextSelectColor(getResources().getColor(android.R.color.white), mViewPager2.getCurrentItem());
                mTabLayout.setTextUnselectColor(getResources().getColor(android.R.color.white), mViewPager2.getCurrentItem());
            }
    }


    @Override
    public void updateTabView() {
        // The success layout is shown before the null check, so a null column list leaves the
        // pager without an adapter.
        showSuccessLayout();
        if (mPresenter.getColumnList() == null)
            return;
        ArrayList<String> list = new ArrayList<>();
        // Tab titles follow the column order, matching the pages the adapter builds from the same
        // list.
        for (GetVideoColumnListResult result : mPresenter.getColumnList()) {
            list.add(result.getName());
        }
        mAdapter = new VideoViewPagerAdapter(getActivity(), mPresenter.getColumnList());
        mAdapter.setListener(this);
        mViewPager2.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager2, list);
    }

    @Override
    public void setPresenter(ColumnTabContract.Presenter presenter) {
        mPresenter = presenter;
        // Setting the presenter immediately requests the column list.
        presenter.onRefresh();
    }

    @Override
    public View getStatueLayout(int state) {
        // Returns null to supply no custom status layout.
        return null;
    }
}
