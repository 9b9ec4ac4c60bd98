/*
 * Reads a content or file Uri through the ContentResolver and decodes it into a Bitmap.
 */
package com.zz.app.arvinlib.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /** null when the uri can't be read or decoded */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        // try-with-resources closes the stream whether decoding succeeds or throws.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open or decode the Uri ends here and is reported to the caller as
            // null.
            return null;
        }
    }
}
