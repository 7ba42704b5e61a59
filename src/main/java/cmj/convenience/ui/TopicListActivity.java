/*
 * Shows a header ad image above a ViewPager2 with two TopicListFragment pages, created with
 * arguments 1 and 0, that are switched by a sliding tab strip. initData builds the pages and tabs
 * on views found in initView and creates SquareTopicAdPresenter. setPresenter stores that
 * presenter and refreshes it. updateView then shows the ad image and opens the ad on tap.
 */
package cmj.convenience.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cmj.baselibrary.adapter.CommonViewPagerAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.convenience.R;

import com.flyco.tablayout.SlidingTabLayout;

import app.square.AdContract;
import app.square2.SquareTopicAdPresenter;
import util.ImageLoader;
import app.util.StatusBarCompat;

import java.util.ArrayList;

public class TopicListActivity extends BaseTranslucentActivity implements AdContract.View2 {
    private ImageView mImageView;
    private SlidingTabLayout mTabLayout;
    private ViewPager2 mViewPager2;
    private AdContract.Presenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.convenience_activity_topic_list;
    }

    @Override
    public View getStatueLayout(int layoutId) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>(){{
            add(TopicListFragment.newInstance(1));
            add(TopicListFragment.newInstance(0));
        }};
        // Titles are matched to the fragments above by index, so both lists must keep the same
        // order.
        ArrayList<String> titleList = new ArrayList<String>(){{
            add("热门话题");
            add("实时话题");
        }};
        CommonViewPagerAdapter viewPagerAdapter = new CommonViewPagerAdapter(this,fragmentList);
        mViewPager2.setAdapter(viewPagerAdapter);
        mTabLayout.setViewPager(mViewPager2,titleList);
        // A limit of 2 exceeds the one neighbouring page, so both pages stay created while
        // switching.
        mViewPager2.setOffscreenPageLimit(2);
        new SquareTopicAdPresenter(this);
    }

    @Override
    public void initView() {
        findViewById(R.id.mContent).setPadding(0,StatusBarCompat.getStatusBarHeight(this),0,0);
        mImageView = findViewById(R.id.mImageView);
        mTabLayout = findViewById(R.id.mTabLayout);
        mViewPager2 = findViewById(R.id.mViewPager);
    }

    @Override
    public void updateView() {
        mImageView.setVisibility(View.VISIBLE);
        ImageLoader.loadArgbImage(this,mPresenter.getAdInfo().getImgurl(),mImageView);
        // The ad is read from the presenter again at tap time, so the tap opens whatever ad the
        // presenter holds at that moment.
        mImageView.setOnClickListener(v -> ChoiceSkip.openAd(this, mPresenter.getAdInfo()));
    }

    @Override
    public void setPresenter(AdContract.Presenter presenter) {
        mPresenter = presenter;
        presenter.onRefresh();
    }
}
