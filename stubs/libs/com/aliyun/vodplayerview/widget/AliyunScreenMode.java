package com.aliyun.vodplayerview.widget;

/** Stand-in for the Aliyun player view's screen mode (not served by any registry). */
public enum AliyunScreenMode {
    Small, Full
}
