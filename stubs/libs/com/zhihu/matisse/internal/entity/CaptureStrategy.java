package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse's capture settings (not served by any registry): the FileProvider authority
 * the camera writes its photo through.
 */
public class CaptureStrategy {

    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.authority = authority;
    }
}
