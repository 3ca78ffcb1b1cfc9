package com.zenratia.can.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The cart button: its background is the cart icon, and a red badge at its top right shows the
 * number of goods in the cart. The badge is hidden while the number is 0 or less (-1 = unknown).
 */
public class NotificationButton extends FrameLayout {
    private final TextView mBadge;

    public NotificationButton(Context context) {
        this(context, null);
    }

    public NotificationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        mBadge = new TextView(context);
        mBadge.setTextSize(9);
        mBadge.setTextColor(Color.WHITE);
        mBadge.setGravity(Gravity.CENTER);
        mBadge.setMinWidth(size);
        mBadge.setMinHeight(size);
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(Color.RED);
        dot.setCornerRadius(size / 2f);
        mBadge.setBackground(dot);
        mBadge.setVisibility(GONE);
        addView(mBadge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setNotificationNumber(int number) {
        mBadge.setText(String.valueOf(number));
        mBadge.setVisibility(number > 0 ? VISIBLE : GONE);
    }
}
