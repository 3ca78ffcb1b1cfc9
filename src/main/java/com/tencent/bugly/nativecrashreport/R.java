package com.tencent.bugly.nativecrashreport;

/**
 * 工具生成，请不要修改
 */
public final class R {

    /**
     * string资源类
     */
    public static final class string {
        public static final int app_name = 0x7f0e0087;
    }
}
