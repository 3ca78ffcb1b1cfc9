package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for Matisse's MIME type set (not served by any registry).
 */
public enum MimeType {
    IMAGE("image/*");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(IMAGE);
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
