package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the Umeng share SDK's image (not served by any registry): a drawable resource to share. */
public class UMImage {

    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
