/*
 * Shows governance categories as tabs, each backed by a list fragment for one category id, with a
 * search screen reached from a search bar. The presenter is created in initData and started in
 * setPresenter; updateView then builds the pages from getCategories. A result code of 100 coming
 * back is passed on to this activity's caller, and the activity closes.
 */
package cmj.app_xtq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cmj.app_xtq.R;
import cmj.app_xtq.data.response.GetGovernFirstCateResult;
import cmj.baselibrary.adapter.CommonViewPagerAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;

import com.flyco.tablayout.SlidingTabLayout;

import app.util.ActivityNavigator;
import app.util.StatusBarCompat;

import contract.GovernFirstCateContract;
import app.xtq.presenter.GovernFirstCatePresenter;

import java.util.ArrayList;
import java.util.List;

public class XtqGovernListActivity extends BaseTranslucentActivity implements GovernFirstCateContract.View2 {
    private GovernFirstCateContract.Presenter mPresenter;
    private ViewPager2 mViewPager;
    private CommonViewPagerAdapter mAdapter;
    private SlidingTabLayout tabLayout;
    @Override
    public View getStatueLayout(int value) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.xtq_activity_govern_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
      new GovernFirstCatePresenter(this);
    }

    @Override
    public void initView() {
        // Pads the content by the status bar height because the activity is translucent.
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this),0,0);
        findViewById(R.id.mSearchViewLayout).setOnClickListener(v->
                ActivityNavigator.startActivityForResult(this,null, 100,XtqGovernSearchActivity.class));
        mViewPager=findViewById(R.id.mViewPager);
        tabLayout=findViewById(R.id.mTabLayout);
    }

    @Override
    public void setPresenter(GovernFirstCateContract.Presenter presenter) {
        mPresenter=presenter;
        mPresenter.onStart();
    }

    @Override
    public void updateView() {
        // Tab titles and fragments are built in the same loop, so index i of each list belongs to
        // the same category.
        List<GetGovernFirstCateResult> getGovernFirstCateResults=mPresenter.getCategories();
        ArrayList<String> mTitles=new ArrayList<>();
        List<Fragment> fragments=new ArrayList<>();
        for (GetGovernFirstCateResult getGovernFirstCateResult:getGovernFirstCateResults){
            mTitles.add(getGovernFirstCateResult.getForum_category_name());
            fragments.add(XtqGovernListFragment.getInstance(getGovernFirstCateResult.getForum_category_id()));
        }
        mAdapter=new CommonViewPagerAdapter(this,fragments);
        mViewPager.setAdapter(mAdapter);
        // Keeps up to 4 pages on each side of the current one alive, so switching between nearby
        // categories does not rebuild them.
        mViewPager.setOffscreenPageLimit(4);
        tabLayout.setViewPager(mViewPager,mTitles);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check uses the result code, not the request code, so any child that returns 100
        // forwards its data to the caller and closes this screen.
        if (resultCode==100){
            setResult(resultCode,data);
            finish();
        }
    }
}
