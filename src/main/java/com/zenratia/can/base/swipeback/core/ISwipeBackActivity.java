package com.zenratia.can.base.swipeback.core;

import com.zenratia.can.base.swipeback.SwipeBackLayout;

/**
 * 接口：可滑动返回activity
 */

public interface ISwipeBackActivity {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /**
     * Preset edge width for starting the swipe; the int overload below takes the width in pixels
     * instead.
     */
    void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel);

    void setEdgeLevel(int widthPixel);

    /**
     * If this returns true,you cannot slide from the edge both the Activity and the SwipeBackLayout.
     * If there are two layers of SwipeBackLayout, the up layer will gain the priority.
     */
    boolean swipeBackPriority();
}
