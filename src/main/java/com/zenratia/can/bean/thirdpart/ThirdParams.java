/*
 * Holds two string constants, WX_APPID and WX_SECRET, for app-wide use.
 */
package com.zenratia.can.bean.thirdpart;

public class ThirdParams {

    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_SECRET = "YOUR_WX_SECRET";
}
