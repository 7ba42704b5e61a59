/*
 * Hosts four news lists in a ViewPager2 with a sliding tab strip, in the order watcher,
 * government, media, followed, and keeps their follow state in step. When a list reports a changed
 * follow state, the data is wrapped in a SerializableMap under the "data" extra. It is replayed as
 * a 4097/4097 result into the list that changed and into the followed list, or into all four when
 * the followed list is the source, then passed on to the main listener. Results returned to this
 * fragment either switch tabs or are fanned out the same way. Top buttons route to search, the
 * government list and, depending on login and channel state, publishing.
 */
package cmj.app_news.ui.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.agency.contract.GovernUserContract;
import app.govern.GovernUserListPresenter;
import app.util.AppUsageHelper;
import app.util.StatusBarCompat;

import analytics.PageSource;
import analytics.PointTracker;

import cmj.app_news.R;
import cmj.baselibrary.adapter.CommonViewPagerAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetGovernList;

import com.flyco.tablayout.SlidingTabLayout;
import com.xiaojinzi.component.anno.FragmentAnno;
import com.xiaojinzi.component.impl.Router;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description :政务等页面集合
 */
@FragmentAnno("GOVEN_FRAGMENT")
public class GovermentsFragments extends BaseFragment implements GovernUserContract.GovernUserView {

    private UserFllowNewsListFragment mFllowNewsListFragment;
    private GovernNewsListFragment mGovernNewsFragment;
    private MediaNewsListFragment mMediaNewsListFragment;
    private ViewPager2 mViewPager;
    private SlidingTabLayout mTabLayout;
    private WatcherNewsFragment mWatcherNewsFragment;
    /**
     * Tab to select once the pager is ready; defaults to 1, the government list, and can be
     * overwritten by a 4102 result that arrives before the pager exists.
     */
    private int selectItemIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_goverments;
    }

    @Override
    public View getStatueLayout(int statusHeight) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mWatcherNewsFragment = new WatcherNewsFragment();
        mGovernNewsFragment = new GovernNewsListFragment();
        mMediaNewsListFragment = new MediaNewsListFragment();
        mFllowNewsListFragment = new UserFllowNewsListFragment();
        // A change in the watcher list is replayed into itself and into the followed list; the
        // government and media lists are not told.
        mWatcherNewsFragment.setOnGovernStateChangeListener(data -> {
            Intent intent = new Intent();
            intent.putExtra("data", SerializableMap.Builder().setGovern(data));
            mWatcherNewsFragment.onActivityResult(4097,
                    4097,
                    intent);
            mFllowNewsListFragment.onActivityResult(4097,
                    4097,
                    intent);
            if (getOnGovernStateListenerForMain() != null) {
                getOnGovernStateListenerForMain().onGovernListResult(data);
            }
        });
        mGovernNewsFragment.setOnGovernStateChangeListener(data -> {
            Intent intent = new Intent();
            intent.putExtra("data", SerializableMap.Builder().setGovern(data));
            mGovernNewsFragment.onActivityResult(4097,
                    4097,
                    intent);
            mFllowNewsListFragment.onActivityResult(4097,
                    4097,
                    intent);
            if (getOnGovernStateListenerForMain() != null) {
                getOnGovernStateListenerForMain().onGovernListResult(data);
            }
        });
        mMediaNewsListFragment.setOnGovernStateChangeListener(data -> {
            Intent intent = new Intent();
            intent.putExtra("data", SerializableMap.Builder().setGovern(data));
            mMediaNewsListFragment.onActivityResult(4097,
                    4097,
                    intent);
            mFllowNewsListFragment.onActivityResult(4097,
                    4097,
                    intent);
            if (getOnGovernStateListenerForMain() != null) {
                getOnGovernStateListenerForMain().onGovernListResult(data);
            }
        });
        // The followed list is the only source whose change is replayed into all four lists,
        // itself included.
        mFllowNewsListFragment.setOnGovernStateChangeListener(data -> {
            Intent intent = new Intent();
            intent.putExtra("data", SerializableMap.Builder().setGovern(data));
            mWatcherNewsFragment.onActivityResult(4097,
                    4097,
                    intent);
            mGovernNewsFragment.onActivityResult(4097,
                    4097,
                    intent);
            mFllowNewsListFragment.onActivityResult(4097,
                    4097,
                    intent);
            mMediaNewsListFragment.onActivityResult(4097,
                    4097,
                    intent);
            if (getOnGovernStateListenerForMain() != null) {
                getOnGovernStateListenerForMain().onGovernListResult(data);
            }
        });

        // These indexes fix the tab positions used elsewhere: 3 is the followed list, which
        // onActivityResult jumps to.
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>() {
            {
                add(mWatcherNewsFragment);
                add(mGovernNewsFragment);
                add(mMediaNewsListFragment);
                add(mFllowNewsListFragment);
            }
        };
        // One empty title per fragment, keeping the two lists the same length.
        ArrayList<String> titleList = new ArrayList<String>() {{
            add("");
            add("");
            add("");
            add("");
        }};
        // mViewPager and mTabLayout are assigned in initView, so that method must have run before
        // this point.
        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(getActivity(), fragmentList);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager, titleList);
        // A limit of 3 with four pages keeps every page retained, so replayed results reach
        // fragments that are not on screen.
        mViewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        // selectItemIndex is read when the delayed task runs, so a value changed by a 4102 result
        // within these 200 ms is the one used.
        mViewPager.postDelayed(() -> {
            mTabLayout.setCurrentTab(selectItemIndex);
        }, 200L);
        // The presenter is not stored; setPresenter only triggers a refresh.
        new GovernUserListPresenter(this);
    }

    @Override
    public void initView() {
        contentView.findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(mActivity), 0, 0);//顶部留出状态栏高度
        contentView.findViewById(R.id.mGovernSearch).setOnClickListener(v -> {
            // Search is opened with where set to 5 and request code 4097, the same code the list
            // fragments are fed with.
            Router.with(mActivity)
                    .host("news")
                    .path("allsearch")
                    .putInt("where", 5)
                    .requestCode(4097)
                    .forward();
        });

        contentView.findViewById(R.id.mGovernEnter)
                .setOnClickListener(v -> {
                    Router.with(mActivity)
                            .host("news")
                            .path("GovernListActivity")
                            .requestCode(4097)
                            .forward();

                    PointTracker.trackEvent(PageSource.ZGovern,null,"",-1);
                });
        mTabLayout = contentView.findViewById(R.id.mTabLayout);
        mViewPager = contentView.findViewById(R.id.mViewPager);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Page indexes are shifted by 2 for the tracker: tab 0 is reported as "2", the
                // followed tab 3 as "5".
                PointTracker.trackEvent(PageSource.ZGovern,null,String.valueOf(position+2),-1);
            }
        });
        ImageView publishIv = contentView.findViewById(R.id.iv_news_publish);
        publishIv.setOnClickListener(v -> {
            //判断登录
            if (!BaseApplication.getInstance().isLoggedIn()){
                Router.with(mActivity).host("mine").path("login").forward();
            }else {
                // As the code routes them, "0" goes to the apply-type screen, "3" and "2" to the
                // two audit hint screens, and any other channel id to publishing.
                if (BaseApplication.getInstance().getChannelId().equals("0")) {//未创建 先注册
                    Router.with(mActivity).host("news").path("ZghApplyTypeVC").requestCode(4097).forward();
                } else if (BaseApplication.getInstance().getChannelId().equals("3")) {//审核失败
                    Router.with(mActivity).host("mine").path("AuditNotPassHintActivity").requestCode(4097).forward();
                } else if (BaseApplication.getInstance().getChannelId().equals("2")){//审核中
                    Router.with(mActivity).host("mine").path("AuditHintActivity").requestCode(4097).forward();
                } else {
                    Router.with(mActivity)
                                .host("mine")
                                .path("PublishActivity")
                                .requestCode(4097)
                                .forward();

                }
                // Called on each logged-in tap, whichever branch did the routing.
                AppUsageHelper.loadUserInfo();
            }
            // This event fires on every tap, logged in or not.
            PointTracker.trackEvent(PageSource.ZGovern, null, "", -1);
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, such as from a screen closed without setting one, is ignored
        // entirely.
        if (data == null) {
            return;
        }
        try {
            /***
             * 1. 显示指定Fragment
             * 2.同时刷新关注的政务/媒体新闻
             */
            if (requestCode == 4102 && resultCode == 4102) {
                // For 4102 the "data" extra holds a tab index, not a SerializableMap, which is why
                // this case returns before the cast below; the default is 0 when the pager exists
                // but 1 when the index is only stored for later.
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(data.getIntExtra("data", 0));
                } else {
                    selectItemIndex = data.getIntExtra("data", 1);
                }
                return;
            }
            // Request 36 selects the tab from jump_position_second and, unlike 4102, does nothing
            // if the pager is not yet created.
            if (requestCode == 36){
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(data.getIntExtra("jump_position_second", 0));
                }
                return;
            }

            // Any other result with a "data" extra is cast to SerializableMap; a failed cast or a
            // null map reference ends in the catch below.
            HashMap datas = data.hasExtra("data") ?
                    ((SerializableMap) data.getSerializableExtra("data")).getGovernMap() :
                    null;
            boolean goUserFollowNews = data.getBooleanExtra("goUserFllowNews", false);
            // With a map present, the result goes to all four lists; without one, only the
            // followed list gets it, and only when goUserFllowNews is set.
            if (datas != null) {
                //跳到关注tab
                if (goUserFollowNews) {
                    mViewPager.setCurrentItem(3);
                }
                if (mWatcherNewsFragment != null) {
                    mWatcherNewsFragment.onActivityResult(requestCode, resultCode, data);
                }
                if (mGovernNewsFragment != null) {
                    mGovernNewsFragment.onActivityResult(requestCode, resultCode, data);
                }
                if (mMediaNewsListFragment != null) {
                    mMediaNewsListFragment.onActivityResult(requestCode, resultCode, data);
                }
                if (mFllowNewsListFragment != null) {
                    mFllowNewsListFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                //跳到关注tab
                if (goUserFollowNews) {
                    mViewPager.setCurrentItem(3);
                    mFllowNewsListFragment.onActivityResult(requestCode, resultCode, data);
                }
            }

        } catch (Exception e) {
            // Any Exception raised in this handling is printed and dropped instead of propagating
            // to the caller.
            e.printStackTrace();
        }
    }

    public void setSelectItemIndex(int position) {
        // Needs initView to have run, since mViewPager is null before that; unlike the 4102 path,
        // nothing is stored for later.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void setPresenter(GovernUserContract.GovernUserPresenter presenter) {
        // The presenter is only asked to refresh and is not kept, so this fragment makes no later
        // calls on it.
        presenter.onRefresh();
    }
}
