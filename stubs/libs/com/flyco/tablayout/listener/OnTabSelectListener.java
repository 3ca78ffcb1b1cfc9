package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout's tab listener (not served by any registry). */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
