/*
 * Wraps one page view and turns a rightward drag that starts near the left edge into a swipe-back.
 * A touch down decides whether to track: the gesture must be enabled, the touch must fall inside
 * the edge size, and findPreView must find a lower page. Tracked events go to ViewDragHelper.
 * While dragging, the lower page is made visible and shifted left by the parallax share of the
 * uncovered width. On release the view settles fully right or back to 0. When the helper goes
 * idle, the page pops if it left the screen; otherwise the lower page is hidden again.
 */
package com.zenratia.can.base.swipeback;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenratia.can.base.support.SupportFragment;

/**
 * 包裹页面视图：从左边缘向右拖动时页面跟随手指，下层页面随之露出（视差），拖过阈值松手后页面出栈
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * 可开始滑动的边缘宽度：MAX 整屏，MED 半屏，MIN 20dp
     */
    public enum EdgeLevel {
        MAX, MIN, MED
    }

    /**
     * A release beyond this fraction of the width closes the page; a rightward fling needs only a
     * quarter of it.
     */
    private static final float SCROLL_THRESHOLD = 0.4f;

    private final ViewDragHelper mDragHelper;
    private SwipeBackFragment mFragment;
    private View mContentView;
    private View mPreView;
    private boolean mEnable = true;
    /**
     * 0.33 makes the lower page start a third of the width to the left.
     */
    private float mParallaxOffset = 0.33f;
    private int mEdgeSize;
    private boolean mTracking;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // MIN gives 20 dp, for example 60 px at density 3.
        setEdgeLevel(EdgeLevel.MIN);
    }

    public void attachToFragment(SwipeBackFragment fragment, View view) {
        mFragment = fragment;
        removeAllViews();
        mContentView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setParallaxOffset(float offset) {
        mParallaxOffset = offset;
    }

    public void setEdgeLevel(EdgeLevel edgeLevel) {
        // Uses the screen width at the time of the call, not this layout's width.
        int width = getResources().getDisplayMetrics().widthPixels;
        if (edgeLevel == EdgeLevel.MAX) {
            mEdgeSize = width;
        } else if (edgeLevel == EdgeLevel.MED) {
            mEdgeSize = width / 2;
        } else {
            mEdgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        }
    }

    public void setEdgeLevel(int widthPixel) {
        mEdgeSize = widthPixel;
    }

    /**
     * 页面栈中下一层页面的视图；子fragment和栈底页面没有，不能滑动返回
     */
    private View findPreView() {
        if (mFragment == null || mFragment.getParentFragment() != null || mFragment.getFragmentManager() == null) {
            return null;
        }
        View preView = null;
        for (Fragment fragment : mFragment.getFragmentManager().getFragments()) {
            // Fragments come in stack order, so the last SupportFragment view seen before this
            // page belongs to the page directly below. The result is null when this page is first.
            if (fragment == mFragment) {
                return preView;
            }
            if (fragment instanceof SupportFragment) {
                preView = fragment.getView();
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only a down event decides; later events of the same gesture follow mTracking.
            mPreView = mEnable && ev.getX() <= mEdgeSize ? findPreView() : null;
            mTracking = mPreView != null;
        }
        return mTracking ? mDragHelper.shouldInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTracking) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    // 松手后逐帧移动到终点
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return mTracking && child == mContentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the page between its rest position and fully off the right edge, so it cannot
            // move left.
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // start hides the page below, so it is made visible for the drag.
            mPreView.setVisibility(VISIBLE);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            float percent = (float) left / getWidth();
            // Example with width 1080 and offset 0.33: at left 0 the lower page sits at -356.4, at
            // left 540 at -178.2, and at 1080 at 0.
            mPreView.setTranslationX(-getWidth() * mParallaxOffset * (1 - percent));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // With width 1080, a rightward fling closes past 108 px and any release closes past
            // 432 px. Otherwise the page returns to 0.
            boolean close = xvel > 0 && releasedChild.getLeft() > getWidth() * SCROLL_THRESHOLD / 4
                    || releasedChild.getLeft() > getWidth() * SCROLL_THRESHOLD;
            mDragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettle);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // The null check ignores idle changes when no drag was captured, and it makes this
            // block run once per drag.
            if (state != ViewDragHelper.STATE_IDLE || mPreView == null) {
                return;
            }
            mPreView.setTranslationX(0);
            if (mContentView.getLeft() >= getWidth()) {
                // The translation was reset above, so the lower page is in place when pop shows
                // it.
                mFragment.pop();
            } else {
                // 下层页面仍处于隐藏状态
                mPreView.setVisibility(GONE);
            }
            mPreView = null;
            mTracking = false;
        }
    }
}
