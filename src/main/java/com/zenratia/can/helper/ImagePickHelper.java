/*
 * Launches the Matisse image picker from an activity, with camera capture and a circular uCrop
 * crop step. The crop result is written to a fixed file on external storage. The caller gets the
 * outcome in its own activity result under the request code it passed in.
 */
package com.zenratia.can.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.zenratia.can.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImagePickHelper {

    public static void pickImage(Activity activity, int requestCode) {
        WeakReference<Activity> reference = new WeakReference<>(activity);
        Activity wActivity = reference.get();
        if (wActivity != null) {

            // Every call uses the same pick.jpg at the root of external storage, so each crop
            // overwrites the previous one.
            File tempFile = new File(Environment.getExternalStorageDirectory(), "pick.jpg");
            Uri uri = Uri.fromFile(tempFile);
            UCrop.Options options = new UCrop.Options();
            // The circular dim only shades the crop area on screen. Passing SCALE for all three
            // gesture slots allows scaling only, so rotation is left out.
            options.setCircleDimmedLayer(true);
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.SCALE, UCropActivity.SCALE);
            options.setToolbarColor(ContextCompat.getColor(wActivity, R.color.zhihu_primary));
            options.setStatusBarColor(ContextCompat.getColor(wActivity, R.color.zhihu_primary_dark));

            // Offers image types only, enables the camera and cropping, and sends the cropped file
            // to uri. The capture authority must match a FileProvider declared in the app
            // manifest, or capture cannot produce a shareable URI.
            Matisse.from(wActivity)
                    .choose(MimeType.ofImage(), false)
                    .capture(true)
                    .crop(true)
                    .cropOptions(options)
                    .cropUri(uri)
                    .captureStrategy(
                            new CaptureStrategy(true, "com.zenratia.can.fileprovider"))
                    .gridExpectedSize(
                            wActivity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new PicassoEngine())
                    .forResult(requestCode);

        }
    }

}
