/*
 * Application subclass that stores itself in a static field when it is created. It then configures
 * the Umeng analytics and share SDKs with credentials for each platform and starts Bugly crash
 * reporting. getInstance returns null until onCreate has run.
 */
package com.zenratia.can;

import android.support.multidex.MultiDexApplication;

import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class AppContext extends MultiDexApplication {

    private static AppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK setup, so getInstance is already non-null for anything that runs
        // during the init calls below.
        sInstance = this;
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng",UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET","http://sns.whalecloud.com");
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    public static AppContext getInstance(){
        return sInstance;
    }
}
