/**
 * Stand-in for FlycoTabLayout's SlidingTabLayout (ViewPager2 variant): one tab per title, bound to
 * a ViewPager2. Tapping a tab switches the page and calls the OnTabSelectListener; swiping the
 * pager moves the current tab (without calling the listener).
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

public class SlidingTabLayout extends TabStrip {

    private ViewPager2 mViewPager;
    private final ViewPager2.OnPageChangeCallback mPageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows one tab per title and keeps it in step with {@code viewPager}. */
    public void setViewPager(ViewPager2 viewPager, ArrayList<String> titles) {
        if (mViewPager != null) {
            mViewPager.unregisterOnPageChangeCallback(mPageCallback);
        }
        mViewPager = viewPager;
        mCurrentTab = viewPager.getCurrentItem();
        buildTabs(titles);
        viewPager.registerOnPageChangeCallback(mPageCallback);
        selectTab(mCurrentTab);
    }

    public void setCurrentTab(int currentTab) {
        setCurrentTab(currentTab, true);
    }

    public void setCurrentTab(int currentTab, boolean smoothScroll) {
        selectTab(currentTab);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab, smoothScroll);
        }
    }

    @Override
    void onTabChanged(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    public void setTabWidthPx(int tabWidthPx) {
        mTabWidthPx = tabWidthPx;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setTextSelectColor(int color) {
        mTextSelectColor = color;
        updateTabStyles();
    }

    /** Sets the current tab's title colour and restyles the tabs with {@code currentTab} as current. */
    public void setTextSelectColor(int color, int currentTab) {
        mTextSelectColor = color;
        mCurrentTab = currentTab;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        mTextUnselectColor = color;
        updateTabStyles();
    }

    /** Sets the other tabs' title colour and restyles the tabs with {@code currentTab} as current. */
    public void setTextUnselectColor(int color, int currentTab) {
        mTextUnselectColor = color;
        mCurrentTab = currentTab;
        updateTabStyles();
    }
}
