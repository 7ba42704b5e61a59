/** Stand-in for FlycoTabLayout's CustomTabEntity: one tab of a CommonTabLayout (title and optional icons, 0 = none). */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getSelectedIcon();

    int getUnselectedIcon();
}
