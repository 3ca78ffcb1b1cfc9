/*
 * Returns the device's Settings.Secure ANDROID_ID, read through the application context; the
 * annotation silences lint's hardware-identifier warning.
 */
package com.zenratia.can.utils;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.zenratia.can.AppContext;

public class SystemUtils {

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        return Settings.Secure.getString(AppContext.getInstance().getApplicationContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
