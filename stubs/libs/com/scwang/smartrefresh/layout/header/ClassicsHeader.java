package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (not served by any registry): the refresh header view
 * whose style, sizes, progress drawable and timing are not kept: the refresh spinner itself is the
 * SwipeRefreshLayout's.
 */
public class ClassicsHeader extends RelativeLayout {
    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    public ClassicsHeader setDrawableArrowSize(float dp) {
        return this;
    }

    public ClassicsHeader setDrawableMarginRight(float dp) {
        return this;
    }

    public ClassicsHeader setProgressDrawable(Drawable drawable) {
        return this;
    }

    public ClassicsHeader setDrawableProgressSize(float dp) {
        return this;
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        return this;
    }

    public ClassicsHeader setFinishDuration(int delay) {
        return this;
    }

    public ClassicsHeader setTextSizeTime(float sp) {
        return this;
    }

    public ClassicsHeader setTextSizeTitle(float sp) {
        return this;
    }

    public ClassicsHeader setTextTimeMarginTop(float dp) {
        return this;
    }
}
