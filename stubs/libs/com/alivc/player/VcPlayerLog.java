package com.alivc.player;

import android.util.Log;

/** Stand-in for the Aliyun player SDK's logger (not served by any registry): writes to the Android log. */
public class VcPlayerLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
