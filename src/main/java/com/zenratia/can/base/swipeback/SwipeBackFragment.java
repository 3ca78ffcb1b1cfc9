/*
 * Gives a page swipe-back behaviour by wrapping its view in one lazily created SwipeBackLayout.
 * Every ISwipeBackFragment setter goes to that same layout, so settings made before or after
 * attaching apply alike.
 */
package com.zenratia.can.base.swipeback;

import android.support.annotation.FloatRange;
import android.view.View;

import com.zenratia.can.base.support.SupportFragment;
import com.zenratia.can.base.swipeback.core.ISwipeBackFragment;

/**
 * 可从左边缘滑动返回的fragment
 */
public class SwipeBackFragment extends SupportFragment implements ISwipeBackFragment {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    public View attachToSwipeBack(View view) {
        // The returned layout, not view, is meant to become the page root. Attaching again
        // replaces the layout's previous content.
        getSwipeBackLayout().attachToFragment(this, view);
        return mSwipeBackLayout;
    }

    /**
     * 布局在第一次用到时创建（initView中的setSwipeBackEnable早于attachToSwipeBack）
     */
    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        if (mSwipeBackLayout == null) {
            mSwipeBackLayout = new SwipeBackLayout(getContext());
        }
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void setParallaxOffset(@FloatRange(from = 0f, to = 1f) float offset) {
        getSwipeBackLayout().setParallaxOffset(offset);
    }

    @Override
    public void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel) {
        getSwipeBackLayout().setEdgeLevel(edgeLevel);
    }

    @Override
    public void setEdgeLevel(int widthPixel) {
        getSwipeBackLayout().setEdgeLevel(widthPixel);
    }
}
