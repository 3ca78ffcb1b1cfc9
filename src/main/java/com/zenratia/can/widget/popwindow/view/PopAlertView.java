/*
 * A white vertical LinearLayout that holds everything shown in a PopWindow. The add methods append
 * children in the order they are called, and the other methods restyle the whole column: padding,
 * rounded corners and dividers between the children.
 */
package com.zenratia.can.widget.popwindow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratia.can.widget.popwindow.PopItemAction;
import com.zenratia.can.widget.popwindow.viewinterface.PopWindowInterface;

/**
 * The body of a PopWindow: a vertical column that stacks the main view, then the content views,
 * then the item actions, each added at the bottom.
 */
public class PopAlertView extends LinearLayout implements PopWindowInterface {

    public PopAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setView(View mainView) {
        addView(mainView);
    }

    @Override
    public void addContentView(View contentView) {
        addView(contentView);
    }

    /**
     * Each action becomes a centred TextView with 30 px of padding above and below, counted in raw
     * pixels rather than dp, and it runs the action's listener on tap.
     */
    @Override
    public void addItemAction(PopItemAction itemAction) {
        TextView item = new TextView(getContext());
        item.setText(itemAction.getText());
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, 30, 0, 30);
        item.setOnClickListener(itemAction.getOnClickListener());
        addView(item);
    }

    @Override
    public void setPopWindowMargins(int left, int top, int right, int bottom) {
        // Applied as padding, so the children move inward while the white background still fills
        // the whole column.
        setPadding(left, top, right, bottom);
    }

    @Override
    public void setIsShowCircleBackground(boolean isShowCircleBackground) {
        // Each call replaces the background with a new white drawable, with 20 px corners when
        // true and square corners when false.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(isShowCircleBackground ? 20 : 0);
        setBackground(background);
    }

    @Override
    public void setIsShowLine(boolean isShowLine) {
        ColorDrawable line = new ColorDrawable(Color.LTGRAY);
        setDividerDrawable(line);
        // LinearLayout draws the divider only between children, never before the first or after
        // the last.
        setShowDividers(isShowLine ? SHOW_DIVIDER_MIDDLE : SHOW_DIVIDER_NONE);
    }
}
