/*
 * Main screen of the module, with a banner of top ads, three tabbed pages in a ViewPager2,
 * pull-to-refresh, and buttons for the user's own questions and for adding a report. initView must
 * run first, because initData uses the view pager and tab layout. initData handles the tid and
 * goAsk parameters, builds the pages and creates a HomePresenter; a refresh saves the current page
 * and calls initData(null) again. Both buttons need a login and an xtq uid longer than one
 * character. Without that uid, registerThenGo is called with a JumpTarget, and goWhere replays the
 * matching button click.
 */
package cmj.app_xtq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cmj.app_xtq.R;
import cmj.baselibrary.adapter.CommonViewPagerAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetNextcolumnListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.banner.HomePageBanner;
import cmj.baselibrary.weight.banner.BannerImageLoader;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.support.ParameterSupport;

import analytics.PageSource;
import analytics.PointTracker;

import app.util.ActivityNavigator;
import app.util.AppUsageHelper;
import util.ImageLoader;
import app.util.StatusBarCompat;

import app.xtq.presenter.HomePresenter;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import contract.HomeContract;

@RouterAnno(
        desc = "心通桥主界面",
        path = "xtq_enter"
)
public class XtqMainActivity extends BaseTranslucentActivity implements HomeContract.View2 {

    private HomeContract.Presenter mPresenter;
    private AppBarLayout appbar;
    private RefreshLayout mRefreshLayout;
    private SlidingTabLayout mTabLayout;
    private HomePageBanner mBanner;
    private ViewPager2 mViewPager2;
    /**
     * Page index that initData restores. It starts at 0 and is updated by the refresh listener
     * before the pages are rebuilt.
     */
    private int currentItem;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;

    /**
     * Static accessors used by the refresh listener to read the live page and store it in
     * currentItem.
     */
    public static ViewPager2 getViewPager2(XtqMainActivity activity) {
        return activity.mViewPager2;
    }

    public static void setCurrentItem(XtqMainActivity activity, int currentItem) {
        activity.currentItem = currentItem;
    }

    @Override
    public int getLayoutId() {
        return R.layout.xtq_activity_main;
    }

    @Override
    public View getStatueLayout(int layoutResId) {
        return null;
    }

    /**
     * Read in initData from its bundle, with defaults "" and false; each is cleared once it has
     * triggered a navigation.
     */
    String tid;
    boolean goAsk;

    @Override
    public void goWhere(JumpTarget jumpTarget) {
        // NONE has no case, so it does nothing. The other targets click the button again, which
        // re-runs the login and uid checks before navigating.
        switch (jumpTarget) {
            case USER_ASK_LIST:
                findViewById(R.id.mUserQuestion).performClick();
                break;
            case ADD_ASK:
                findViewById(R.id.mUserReport).performClick();
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tid = ParameterSupport.getString(savedInstanceState, "tid", "");
        goAsk = ParameterSupport.getBoolean(savedInstanceState, "goAsk", false);

        // goAsk takes precedence: when it is set, tid is not forwarded in the same call.
        if (goAsk) {
            goAsk = false;
            ActivityNavigator.startActivity(AskAddActivity.class);
        } else if (tid != null && tid.isEmpty() == false) {
            Router.with(XtqMainActivity.this)
                    .host("xtq")
                    .path("xtq_ask_details")
                    .putString("tid", tid)
                    .forward();
            tid = null;
        }


        // Double-brace list of the three pages. The third comes from the router key
        // NEWS_LIST_FRAGMENT, with category data whose cateid is 3 and KEY_REFRESH set to true.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>() {
            {

                add(XtqFragment.newsIntance(true));
                add(XtqFragment.newsIntance(false));

                Bundle bundle = new Bundle();
                GetNextcolumnListResult data = new GetNextcolumnListResult();
                data.setCateid(3);
                bundle.putSerializable("KEY_CATDATA", data);
                bundle.putBoolean("KEY_REFRESH", true);

                Fragment fragment = Router
                        .with("NEWS_LIST_FRAGMENT")
                        .putAll(bundle)
                        .navigate();
                add(fragment);
            }
        };
        // Titles must match the fragments in order and count, three each, for the tab layout
        // binding.
        ArrayList<String> titles = new ArrayList<String>() {
            {
                add("最新反映");
                add("最新回复");
                add("观观督办");
            }
        };
        // A new adapter is created on every call, so a refresh rebuilds all three pages.
        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(this, fragments);
        mViewPager2.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager2, titles);

        mViewPager2.setCurrentItem(currentItem);
        // initData runs again on every refresh. Without removing the old callback, each page
        // change would be tracked once per rebuild.
        if (mPageChangeCallback != null) {
            mViewPager2.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
        mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Reports a one-based tab number, so selecting the second tab sends "2".
                PointTracker.trackEvent(PageSource.XTQ, null, String.valueOf(position + 1), -1);
            }
        };
        mViewPager2.registerOnPageChangeCallback(mPageChangeCallback);

        // A new HomePresenter is created with this view on every initData call, including each
        // refresh.
        new HomePresenter(this);
    }

    @Override
    public void initView() {
        //设置顶部padding
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        appbar = findViewById(R.id.appbar);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // Saves the visible page first, because initData swaps in a new adapter and then
                // restores currentItem.
                setCurrentItem(XtqMainActivity.this, getViewPager2(XtqMainActivity.this).getCurrentItem());
                initData(null);
            }
        });
        mTabLayout = findViewById(R.id.mTabLayout);
        mViewPager2 = findViewById(R.id.mViewPager);


        // Refresh is enabled only while the app bar is fully expanded. Any collapse gives a
        // negative offset and turns pull-to-refresh off.
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (verticalOffset >= 0) {
                mRefreshLayout.setEnabled(true);
            } else {
                mRefreshLayout.setEnabled(false);
            }
        });

        //Banner设置
        mBanner = findViewById(R.id.mBanner);
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.JIAODIANTU));
        mBanner.setIndicatorGravity(7);

        //我有问题
        findViewById(R.id.mUserQuestion).setOnClickListener(v -> {
            if (AppUsageHelper.checkLogin(XtqMainActivity.this)) {
                // A null uid, or one of at most one character, counts as unregistered, so the
                // presenter registers and is told to open the question list.
                if (BaseApplication.getInstance().getXtqUid() == null || BaseApplication.getInstance().getXtqUid().length() <= 1) {
                    mPresenter.registerThenGo(JumpTarget.USER_ASK_LIST);
                } else {
                    ActivityNavigator.startActivity(UserAskActivity.class);
                }
            }
        });

        //我要反映
        findViewById(R.id.mUserReport).setOnClickListener(v -> {
            if (AppUsageHelper.checkLogin(XtqMainActivity.this)) {
                if (BaseApplication.getInstance().getXtqUid() == null || BaseApplication.getInstance().getXtqUid().length() <= 1) {
                    // Same uid rule as the question button, with ADD_ASK as the follow-up target.
                    mPresenter.registerThenGo(JumpTarget.ADD_ASK);
                } else {
                    ActivityNavigator.startActivity(AskAddActivity.class);
                }
            }
        });



    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1 with result code 4096, registration runs with no follow-up
        // navigation.
        if (requestCode == 1 && resultCode == 4096) {
            mPresenter.registerThenGo(JumpTarget.NONE);
        }
    }

    @Override
    public void refreshFinish() {
        mRefreshLayout.refreshComplete();
    }

    @Override
    public void updateTopAdView() {
        List<GetAdListResult> topAds = mPresenter.getTopAds();
        // A null or empty ad list hides the banner entirely.
        if (topAds != null && !topAds.isEmpty()) {
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setImages(topAds);
            mBanner.start();
            mBanner.startAutoPlay();
            // Banner click indices map into the same topAds list that was shown.
            mBanner.setOnBannerListener(index -> ChoiceSkip.openAd(this, topAds.get(index)));
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        // Starting the presenter as soon as it is attached begins the first load.
        mPresenter = presenter;
        mPresenter.onStart();
    }
}
