package com.zenratia.can.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenratia.can.AppContext;

/**
 * Toasts without a Context; success messages show briefly, failures longer. Safe off the main thread.
 */
public class ToastUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showToast(final String msg, final boolean success) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getInstance(), msg,
                        success ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
            }
        });
    }
}
