package com.aliyun.vodplayerview.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Stand-in for the Aliyun player view's screen helper (not served by any registry): the window size in px. */
public class ScreenUtils {

    public static int getWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
