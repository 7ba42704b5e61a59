/*
 * Hosts two pages, a service page and a square page, in a ViewPager2 linked to a sliding tab
 * strip. initView looks up the views and initData builds the adapter on them, so initView must run
 * first. Activity results and hide events from the host are passed on to the child pages.
 */
package cmj.convenience.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cmj.baselibrary.adapter.CommonViewPagerAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.convenience.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.xiaojinzi.component.anno.FragmentAnno;

import app.util.StatusBarCompat;

import java.util.ArrayList;

/**
 *  便民服务
 */
@FragmentAnno("CONVENIENCE_FRAGMENT")
public class ConvenienceFragment extends BaseFragment {

    private SlidingTabLayout mTabLayout;
    private ViewPager2 mViewPager;
    private CommonViewPagerAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.convenience_fragment_conven_ser;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Pages and the titles below are paired by index, so both lists must keep the same order
        // and length.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>(){
            {
                add(new ConvenienceServiceFragment());
                add(new SquareFragment());
            }
        };
        ArrayList<String> titles = new ArrayList<String>(){
            {
                add("广场");
                add("M广场");
            }
        };
        mAdapter = new CommonViewPagerAdapter(getActivity(), fragments);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager,titles);
    }

    @Override
    public void initView() {
        contentView.findViewById(R.ViewId.mContent).setPadding(0,
                StatusBarCompat.getStatusBarHeight(mActivity), 0, 0);
        mTabLayout = contentView.findViewById(R.ViewId.mTabLayout);
        mViewPager = contentView.findViewById(R.ViewId.mViewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the page at index 1, and only when that page is the SquareFragment.
        // Reordering the pages therefore stops the forwarding.
        if (mAdapter != null && mAdapter.getItemCount() > 1
                && mAdapter.getItem(1) instanceof SquareFragment)
            mAdapter.getItem(1).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // Only the hide transition is handled: the page selected at that moment is paused
            // directly.
            mAdapter.getItem(mViewPager.getCurrentItem()).onPause();
        }
    }
}
