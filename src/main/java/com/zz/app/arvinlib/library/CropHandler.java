package com.zz.app.arvinlib.library;

import android.content.Intent;
import android.net.Uri;

/**
 * Receives what CropHelper.handleResult makes of camera, gallery and crop results.
 */
public interface CropHandler {
    void onPhotoCropped(Uri uri);

    void onCompressed(Uri uri);

    void onFailed(String message);

    void onCancel();

    /** start intent for a result with requestCode (the crop step) */
    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();
}
