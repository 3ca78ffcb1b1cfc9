/*
 * Unlike Matisse's own screen, which lists media in its own grid and lets several be picked, this
 * one hands the choice to other apps, and a successful run returns a list holding a single Uri;
 * when recreated it only restores the camera Uri, since the chooser or crop screen it started is
 * still pending.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for Matisse's picker screen (not served by any registry): it asks the system to pick an
 * image (offering the camera when a capture authority is given), hands the pick to uCrop when a crop
 * Uri is given, and returns the resulting Uri to its caller.
 */
public class MatisseActivity extends Activity {

    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_CAPTURE_AUTHORITY = "extra_capture_authority";
    public static final String EXTRA_CROP_OPTIONS = "extra_crop_options";
    public static final String EXTRA_CROP_URI = "extra_crop_uri";
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private static final int REQUEST_PICK = 1;
    private static final String STATE_CAPTURE_URI = "capture_uri";

    private Uri mCaptureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCaptureUri = savedInstanceState.getParcelable(STATE_CAPTURE_URI);
            return;
        }
        String[] types = getIntent().getStringArrayExtra(EXTRA_MIME_TYPES);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(types.length == 1 ? types[0] : "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, types);
        Intent chooser = Intent.createChooser(pick, null);
        String authority = getIntent().getStringExtra(EXTRA_CAPTURE_AUTHORITY);
        if (authority != null) {
            File photo = new File(getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
            mCaptureUri = FileProvider.getUriForFile(this, authority, photo);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAPTURE_URI, mCaptureUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (requestCode != REQUEST_PICK) {
            finishWith(UCrop.getOutput(data));
            return;
        }
        // A camera shot comes back without data: the photo is at the Uri handed to the camera.
        Uri picked = data != null && data.getData() != null ? data.getData() : mCaptureUri;
        Uri cropUri = getIntent().getParcelableExtra(EXTRA_CROP_URI);
        if (cropUri == null) {
            finishWith(picked);
            return;
        }
        Intent crop = UCrop.of(picked, cropUri).getIntent(this);
        Bundle options = getIntent().getBundleExtra(EXTRA_CROP_OPTIONS);
        if (options != null) {
            crop.putExtras(options);
        }
        startActivityForResult(crop, UCrop.REQUEST_CROP);
    }

    private void finishWith(Uri uri) {
        ArrayList<Uri> selection = new ArrayList<>();
        selection.add(uri);
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selection));
        finish();
    }
}
