package com.zenratia.can.base.swipeback.core;

import android.support.annotation.FloatRange;
import android.view.View;

import com.zenratia.can.base.swipeback.SwipeBackLayout;

/**
 * 接口：可滑动返回fragment
 */

public interface ISwipeBackFragment {

    View attachToSwipeBack(View view);

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /**
     * Set the offset of parallax from both the SwipeBackFragment and the below
     *
     * @param offset 0 and 1
     */
    void setParallaxOffset(@FloatRange(from = 0f, to = 1f) float offset);

    /**
     * Preset edge width for starting the swipe; the int overload below takes the width in pixels
     * instead.
     */
    void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel);

    void setEdgeLevel(int widthPixel);
}
