/**
 * Stand-in for FlycoTabLayout's CommonTabLayout: tabs of equal width built from CustomTabEntity
 * items (title, optional icons). Tapping a tab makes it current and calls the
 * OnTabSelectListener; setCurrentTab only moves the selection.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TabStrip {

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTabSpaceEqual = true;
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        clearTabs();
        for (CustomTabEntity entity : tabEntities) {
            addTextTab(entity.getTabTitle(), entity.getUnselectedIcon(), entity.getSelectedIcon());
        }
        if (mCurrentTab >= tabEntities.size()) {
            mCurrentTab = 0;
        }
        selectTab(mCurrentTab);
    }

    public void setCurrentTab(int currentTab) {
        selectTab(currentTab);
    }
}
