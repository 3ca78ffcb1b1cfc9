package com.umeng.socialize.bean;

/** Stand-in for the Umeng share/sign-in SDK's platform names (not served by any registry). */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
