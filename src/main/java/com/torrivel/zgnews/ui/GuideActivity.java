/*
 * Runs a full-screen onboarding pager. getLayoutId sets the window's full-screen flag, initView
 * binds the pager and initData attaches the adapter, whose page count is the size of imgs. Each
 * page receives one image resource id under "data", and the back button is ignored.
 */
package com.torrivel.zgnews.ui;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cmj.baselibrary.common.BaseTranslucentActivity;

import com.torrivel.zgnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */
public class GuideActivity extends BaseTranslucentActivity {
    private ViewPager mViewPager;
    private List<Integer> imgs = new ArrayList<>();


    @Override
    public int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.app_activity_guide;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initView() {
        mViewPager = findViewById(R.id.mViewPager);
    }


    /**
     * Left empty so a back press cannot leave the guide.
     */
    @Override
    public void onBackPressed() {

    }

    public class GuidePagerAdapter extends FragmentStatePagerAdapter {

        public GuidePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();

            bundle.putInt("data", imgs.get(position));
            // With three images, positions 0 and 1 are GuideFragment and position 2 is
            // GuideSpecialFragment; with one image the only page is the special one.
            if (position != getCount() - 1) {
                GuideFragment fragment = new GuideFragment();
                fragment.setArguments(bundle);
                return fragment;
            } else {
                GuideSpecialFragment fragment = new GuideSpecialFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

        }
    }
}
