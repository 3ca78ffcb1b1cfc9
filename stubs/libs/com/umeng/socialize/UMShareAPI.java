package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng's sign-in entry (not served by any registry; a sign-in service is not rebuilt):
 * no platform app is asked, the sign-in answers on the main thread with an identity made from the
 * platform and the device id.
 */
public class UMShareAPI {

    private static final int ACTION_GET_PROFILE = 2;

    /** Umeng's common library 9.3.x looks this field up to tell a share library it works with; without it, it toasts. */
    private static boolean isZyb;

    private static UMShareAPI sInstance;

    private final Context mContext;

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        String platform = media.toString().toLowerCase();
        String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        final Map<String, String> data = new HashMap<>();
        data.put("uid", platform + "_" + deviceId);
        data.put("name", platform + "_" + deviceId);
        data.put("iconurl", "");
        listener.onStart(media);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(media, ACTION_GET_PROFILE, data);
            }
        });
    }

    /** No platform app is started, so no result is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
