package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (not served by any registry): the refresh header view
 * keeping the style, sizes, progress drawable and timing it is given (the refresh spinner itself is the
 * SwipeRefreshLayout's).
 */
public class ClassicsHeader extends RelativeLayout {
    private SpinnerStyle mSpinnerStyle;
    private float mDrawableArrowSize;
    private float mDrawableMarginRight;
    private Drawable mProgressDrawable;
    private float mDrawableProgressSize;
    private boolean mEnableLastTime;
    private int mFinishDuration;
    private float mTextSizeTime;
    private float mTextSizeTitle;
    private float mTextTimeMarginTop;

    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    public ClassicsHeader setDrawableArrowSize(float dp) {
        mDrawableArrowSize = dp;
        return this;
    }

    public ClassicsHeader setDrawableMarginRight(float dp) {
        mDrawableMarginRight = dp;
        return this;
    }

    public ClassicsHeader setProgressDrawable(Drawable drawable) {
        mProgressDrawable = drawable;
        return this;
    }

    public ClassicsHeader setDrawableProgressSize(float dp) {
        mDrawableProgressSize = dp;
        return this;
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        return this;
    }

    public ClassicsHeader setFinishDuration(int delay) {
        mFinishDuration = delay;
        return this;
    }

    public ClassicsHeader setTextSizeTime(float sp) {
        mTextSizeTime = sp;
        return this;
    }

    public ClassicsHeader setTextSizeTitle(float sp) {
        mTextSizeTitle = sp;
        return this;
    }

    public ClassicsHeader setTextTimeMarginTop(float dp) {
        mTextTimeMarginTop = dp;
        return this;
    }
}
