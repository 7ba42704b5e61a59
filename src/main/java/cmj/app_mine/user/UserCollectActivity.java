/*
 * Shows the "my favorites" screen as a tab strip over a ViewPager that holds a single
 * news-favorites fragment. initView finds the two views, and initData then builds the adapter and
 * links the tabs to the pager, so initView must run first.
 */
package cmj.app_mine.user;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cmj.app_mine.R;
import cmj.app_mine.adapter.MyViewPagerAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;

import com.google.android.material.tabs.TabLayout;
import com.xiaojinzi.component.anno.RouterAnno;

import app.util.StatusBarCompat;

import java.util.ArrayList;

/**
 * UserCollectActivity
 * 我的收藏界面
 */
@RouterAnno(path = "usercollect", desc = "我的收藏")
public class UserCollectActivity extends BaseTranslucentActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private MyViewPagerAdapter mAdapter;

    private NewsCollectFragment newsCollectFragment;
    /**
     * Static accessor for the activity's pager, used by the tab listener below.
     */
    public static ViewPager getViewPager(UserCollectActivity activity){
        return  activity.mViewPager;
    }
    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_user_collect;
    }

    //填充数据
    @SuppressLint("SetTextI18n")
    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter holds exactly one fragment, so the pager has one page.
        mAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        newsCollectFragment = new NewsCollectFragment();
        fragments.add(newsCollectFragment);
        mAdapter.setFragments(fragments);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the title is set afterwards on
        // index 0. getTabAt(0) is non-null only because the adapter has a page.
        TabLayout.Tab tab = mTabLayout.newTab();
        mTabLayout.addTab(tab);
        //将tabLayout 与viewpager关联
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.getTabAt(0).setText("新闻");
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same position.
                getViewPager(UserCollectActivity.this).setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void initView() {
        // Pads the content below the status bar for the translucent window.
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this),0,0);
        mTabLayout = findViewById(R.id.mTabLayout);
        mViewPager = findViewById(R.id.mViewPager);
    }
}
