/*
 * A small TextView styled at construction as a white 10sp number on a red rounded background. Its
 * only state is the count passed to setBadgeCount.
 */
package com.zenratia.can.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A red count bubble, hidden while the count is 0.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // 4dp in pixels: at density 2 this is 8 px, giving a corner radius of 32 px, which rounds
        // the short badge into a pill.
        int padding = (int) (getResources().getDisplayMetrics().density * 4);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(padding * 4);
        setBackground(background);
        setBadgeCount(0);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // The text is set even when the count is 0 or negative; only the visibility hides it.
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
