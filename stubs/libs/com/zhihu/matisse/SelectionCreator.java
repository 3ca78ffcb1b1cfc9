/*
 * Unlike Matisse, which shows its own media grid, this builder only fills an Intent for the system
 * picker; forResult drops the capture and crop extras unless their flags are on, so the setters
 * may come in any order.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

/**
 * Stand-in for Matisse's picker builder (not served by any registry). The system picker draws its
 * own grid, so the grid size, orientation, thumbnail scale and image engine are accepted and unused.
 */
public final class SelectionCreator {

    private final Activity mActivity;
    private final Intent mIntent;
    private boolean mCapture;
    private boolean mCrop;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        mActivity = activity;
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
        }
        mIntent = new Intent(activity, MatisseActivity.class).putExtra(MatisseActivity.EXTRA_MIME_TYPES, types);
    }

    public SelectionCreator capture(boolean enable) {
        mCapture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        mIntent.putExtra(MatisseActivity.EXTRA_CAPTURE_AUTHORITY, strategy.authority);
        return this;
    }

    public SelectionCreator crop(boolean crop) {
        mCrop = crop;
        return this;
    }

    public SelectionCreator cropOptions(UCrop.Options options) {
        mIntent.putExtra(MatisseActivity.EXTRA_CROP_OPTIONS, options.getOptionBundle());
        return this;
    }

    public SelectionCreator cropUri(Uri uri) {
        mIntent.putExtra(MatisseActivity.EXTRA_CROP_URI, uri);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(PicassoEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        if (!mCapture) {
            mIntent.removeExtra(MatisseActivity.EXTRA_CAPTURE_AUTHORITY);
        }
        if (!mCrop) {
            mIntent.removeExtra(MatisseActivity.EXTRA_CROP_URI);
        }
        mActivity.startActivityForResult(mIntent, requestCode);
    }
}
