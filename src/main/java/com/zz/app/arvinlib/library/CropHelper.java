/*
 * Drives the photo flow for a CropHandler. The caller starts the camera or gallery intent built
 * here and passes every onActivityResult to handleResult. A camera shot is written to params.uri,
 * while a gallery pick arrives as the result's data Uri. When params.enable is set, the photo is
 * then sent through a crop activity that writes to params.uri and returns with REQUEST_CROP. The
 * final Uri is delivered through onPhotoCropped, and cancellations and failures go to onCancel or
 * onFailed.
 */
package com.zz.app.arvinlib.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the camera/gallery intents and turns their results (and the crop step's) into
 * CropHandler calls.
 */
public class CropHelper {
    /**
     * The three request codes must differ from any other request code the host activity uses,
     * because handleResult recognises results by these values alone.
     */
    public static final int REQUEST_GALLERY = 127;
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_CROP = 129;

    public static Intent buildCameraIntent(CropParams params) {
        // The camera app writes the full-size photo to params.uri, so the result intent carries no
        // image data.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    public static Intent buildGalleryIntent(CropParams params) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        // Results for other request codes return immediately, so every onActivityResult can be
        // passed through here.
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP) return;
        // Cancelling the camera, the gallery or the crop step all end in onCancel.
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        // Any result code other than OK and CANCELED is reported through onFailed, for example
        // "result code 1".
        if (resultCode != Activity.RESULT_OK) {
            handler.onFailed("result code " + resultCode);
            return;
        }
        CropParams params = handler.getCropParams();
        // Camera and crop results both start from params.uri, where those activities wrote their
        // output.
        Uri source = params.uri;
        if (requestCode == REQUEST_GALLERY) {
            // Only a gallery result carries its image Uri in the returned intent.
            source = data == null ? null : data.getData();
            if (source == null) {
                handler.onFailed("no data");
                return;
            }
        }
        // Camera or gallery with enable set leads to the crop step, which writes to params.uri and
        // comes back as REQUEST_CROP. Without enable, or after the crop step, the current source
        // Uri is delivered.
        if (requestCode != REQUEST_CROP && params.enable) {
            handler.handleIntent(buildCropIntent(source, params.uri), REQUEST_CROP);
        } else {
            handler.onPhotoCropped(source);
        }
    }

    private static Intent buildCropIntent(Uri source, Uri output) {
        // This is an implicit intent for a crop action that is not a public platform API, so
        // whether it resolves depends on the apps installed.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // With return-data false, the crop activity saves to EXTRA_OUTPUT instead of returning a
        // bitmap in the result.
        intent.putExtra("return-data", false);
        // The grant flags let the crop activity read the source Uri and write to the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
