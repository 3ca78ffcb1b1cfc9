/*
 * Time units counted in seconds, so a day equals 86400 seconds.
 */
package com.zenratia.can.utils;

public interface CacheConstants {

    /**
     * 秒
     */
    int SEC = 1;

    /**
     * 分钟
     */
    int MIN = 60;

    /**
     * 小时
     */
    int HOUR = 3600;

    /**
     * 天
     */
    int DAY = 86400;
}
