/**
 * Stand-in for the FlycoTabLayout-style SlidingNoViewPagerTabLayout: a scrolling row of title tabs
 * with no pager. Tapping a tab makes it current and calls the OnTabSelectListener;
 * setCurrentTab only moves the selection.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

public class SlidingNoViewPagerTabLayout extends TabStrip {

    public SlidingNoViewPagerTabLayout(Context context) {
        this(context, null);
    }

    public SlidingNoViewPagerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingNoViewPagerTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabData(ArrayList<String> titles) {
        buildTabs(titles);
        selectTab(mCurrentTab);
    }

    public void setCurrentTab(int currentTab) {
        selectTab(currentTab);
    }
}
