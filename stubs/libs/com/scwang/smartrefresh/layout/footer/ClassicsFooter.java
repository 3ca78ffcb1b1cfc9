package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (not served by any registry): the load-more footer
 * view handed to the refresh layout.
 */
public class ClassicsFooter extends RelativeLayout {

    public ClassicsFooter(Context context) {
        super(context);
    }
}
