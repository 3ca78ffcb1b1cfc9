/*
 * Splash screen that chooses the next screen from cached channel data. On create it reads the
 * cached ChannelRoot. If the root already holds a channel list, a one-second delayed post opens
 * MainActivity. Otherwise it requests channels from the server, writes the parsed list back into
 * the same ChannelRoot, stores that root through CacheManager and opens AppGuideActivity. The
 * shared Handler carries the delayed post, and onDestroy clears it so a closed splash launches
 * nothing.
 */
package com.zenratia.can;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.bean.Channel;
import com.zenratia.can.bean.ChannelRoot;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.utils.ToastUtil;

import java.util.List;

public class SplashActivity extends AppCompatActivity {

    private List<Channel> mChannels;
    private Handler mHandler;
    private ChannelRoot mChannelRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Created before getAppConfig, which posts on it; onDestroy also calls it, so it must be
        // set here.
        mHandler = new Handler();
        getAppConfig();
    }

    @Override
    protected void onDestroy() {
        // Left within the delay: the main screen is not opened.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void getAppConfig() {
        mChannelRoot = CacheManager.getInstance().getChannelRoot();
        mChannels = mChannelRoot.getChannels();
        if (mChannels != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpMain();
                }
            }, 1000);
        } else {
            // Reached only when the cached root has no channel list; the result arrives in
            // mGetChannelsHandler.
            ApiHelper.doGetChannels(0,"0", mGetChannelsHandler);
        }
    }

    private BaseHttpCallBack mGetChannelsHandler = new BaseHttpCallBack() {

        @Override
        public void onSuccess(String result) {
            // Parses the response body as a JSON array of Channel and writes it into the same root
            // object read in getAppConfig before storing that root through CacheManager.
            List<Channel> channels = JSON.parseArray(result, Channel.class);
            mChannelRoot.setChannels(channels);
            CacheManager.getInstance().setChannelRoot(mChannelRoot);

            // mChannels still holds the null read in getAppConfig. The lifecycle checks stop a
            // response that arrives after the activity is closing from starting the guide.
            if (mChannels == null && !isDestroyed() && !isFinishing()) {
                jumpToAppGuide();
            }
        }

        @Override
        public void onFailure(String errorMessage) {
            // On failure only a toast is shown, and the splash stays on screen.
            ToastUtil.showToast(errorMessage, false);
        }
    };

    private void jumpToAppGuide() {
        // Clears forced full screen on the window before the next activity starts and this one
        // finishes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        Intent intent = new Intent(SplashActivity.this, AppGuideActivity.class);
        startActivity(intent);

        finish();
    }
    private void jumpMain() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        finish();
    }
}
