package com.zenratia.can;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;
import com.zenratia.can.base.BaseActivity;
import com.zenratia.can.base.support.SupportFragment;

/**
 * The single activity: HomeFragment is the root of its fragment stack.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, HomeFragment.newInstance());
        }
    }

    /**
     * Results of activities started from a page (the image picker) go to the page on top as a fragment
     * result; share and sign-in results go to Umeng.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        SupportFragment top = getTopFragment();
        if (top != null && data != null && data.getExtras() != null) {
            top.onFragmentResult(requestCode, resultCode, data.getExtras());
        }
    }
}
