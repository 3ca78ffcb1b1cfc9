package com.zenratia.can.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * The cart button: its background is the cart icon, and a BadgeView at its top right shows the
 * number of goods in the cart. The badge is hidden while the number is 0 or less (-1 = unknown).
 */
public class NotificationButton extends FrameLayout {
    private final BadgeView mBadge;

    public NotificationButton(Context context) {
        this(context, null);
    }

    public NotificationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadge = new BadgeView(context);
        addView(mBadge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setNotificationNumber(int number) {
        mBadge.setBadgeCount(number);
    }
}
