package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the Umeng share SDK's image (not served by any registry): nothing is shared, so it is not kept. */
public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
