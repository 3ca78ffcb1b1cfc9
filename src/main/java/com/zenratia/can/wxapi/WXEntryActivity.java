/*
 * Inherits WeChat callback handling from the Umeng social library unchanged.
 */
package com.zenratia.can.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
