/*
 * A row of tabs that acts as a single-choice selector. Callers append tabs with addTab, and each
 * becomes one child view whose child index is its position. A click marks the new child selected,
 * clears the old one and reports both indices to the listener. prePosition is the only state and
 * links one click to the next. setBadge addresses tabs by the same child index.
 */
package com.zenratia.can.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratia.can.R;

public class BottomNavigation extends LinearLayout implements View.OnClickListener {

    /**
     * Index of the currently selected child; it starts at 0, so tapping the first tab before any
     * other does nothing.
     */
    private int prePosition = 0;
    private OnTabSelectedListener onTabSelectedListener;

    public BottomNavigation(Context context) {
        this(context, null);
    }

    public BottomNavigation(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addTab(TabItem tabItem) {
        // The tab is inflated without a parent, so its layout params come only from the ones built
        // below.
        View root = inflate(getContext(), R.layout.layout_bottom_tab, null);
        ImageView icon = root.findViewById(R.id.tab_icon);
        BadgeView badge = root.findViewById(R.id.tab_badge);
        TextView title = root.findViewById(R.id.tab_title);
        icon.setImageResource(tabItem.getIconRes());
        badge.setBadgeCount(0);
        title.setText(tabItem.getTitle());
        // Width 0 with weight 1 makes every tab take an equal share of the row.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        root.setOnClickListener(this);
        addView(root, layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The clicked tab is selected before the previous one is cleared, and the listener gets
        // both indices. Tapping the tab already shown changes nothing.
        int position = indexOfChild(v);
        if (position == prePosition) {
            return;
        }
        v.setSelected(true);
        getChildAt(prePosition).setSelected(false);
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(position, prePosition);
        }
        prePosition = position;
    }

    /**
     * position must be an existing child index, otherwise getChildAt returns null and the lookup
     * fails.
     */
    public void setBadge(int position, int badgeNum) {
        BadgeView badgeView = getChildAt(position).findViewById(R.id.tab_badge);
        badgeView.setBadgeCount(badgeNum);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);
    }
}
