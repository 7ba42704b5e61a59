/*
 * Hosts a single ask list in a pager whose tab strip is hidden. initView looks up the pager and
 * tab layout, and initData needs them, so initView has to run first; initData then adds one list
 * fragment, binds it, and records a page event.
 */
package cmj.app_xtq.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cmj.app_xtq.R;
import cmj.baselibrary.adapter.CommonViewPagerAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;

import com.flyco.tablayout.SlidingTabLayout;

import analytics.PageSource;
import analytics.PointTracker;

import app.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class UserAskActivity extends BaseTranslucentActivity {
    private ViewPager2 mViewPager;
    private CommonViewPagerAdapter mViewPagerAdapter;
    private SlidingTabLayout mTabLayout;
    @Override
    public int getLayoutId() {
        return R.layout. xtq_activity_user_ask;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        List<Fragment> fragments =new ArrayList<>();
        ArrayList<String> title=new ArrayList<>();
        // false is passed as the fragment's isAnswer argument.
        fragments.add(UserAskListFragment.newIntance(false));
        // One title per fragment keeps the tab titles aligned with the pages, even though the tab
        // strip is hidden.
        title.add("");

        mViewPagerAdapter=new CommonViewPagerAdapter(this,fragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        mTabLayout.setViewPager(mViewPager,title);
        // Records a tracking event under the XTQ page source.
        PointTracker.trackEvent(PageSource.XTQ,null,"",-1);
    }

    @Override
    public void initView() {
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this),0,0);
        mViewPager= findViewById(R.id.mViewPager);
        mTabLayout= findViewById(R.id.mTabLayout);
        // With a single page the tab strip is hidden.
        mTabLayout.setVisibility(View.GONE);
    }
}
