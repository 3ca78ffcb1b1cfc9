package me.weyye.library.colortrackview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for ColorTrackTabLayout (not served by any registry): the design TabLayout, whose tabs take the
 * left and right padding the app sets. The title colours follow the selected tab (no tracking while swiping).
 */
public class ColorTrackTabLayout extends TabLayout {

    private int mTabPaddingLeft = -1;
    private int mTabPaddingRight = -1;

    public ColorTrackTabLayout(Context context) {
        super(context);
    }

    public ColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabPaddingLeftAndRight(int left, int right) {
        mTabPaddingLeft = left;
        mTabPaddingRight = right;
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        if (mTabPaddingLeft >= 0) {
            View tabView = ((ViewGroup) getChildAt(0)).getChildAt(position);
            tabView.setPadding(mTabPaddingLeft, tabView.getPaddingTop(), mTabPaddingRight, tabView.getPaddingBottom());
        }
    }
}
