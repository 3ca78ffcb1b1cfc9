/*
 * Converts between dp and px using the display density and rounds half away from zero; at density
 * 2.75, 10 dp gives 27.5 + 0.5, cast to 28.
 */
package com.zenratia.can.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dp2Px(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dip >= 0 ? 0.5f : -0.5f) + dip * scale);
    }

    public static int px2Dp(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((px >= 0 ? 0.5f : -0.5f) + px / scale);
    }
}
