package com.zz.app.arvinlib.library;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Where the photo goes (uri) and whether to crop it.
 */
public class CropParams {
    public Uri uri;
    public boolean enable;
    public boolean compress;
    private final Context mContext;

    public CropParams(Context context) {
        mContext = context;
        refreshUri();
    }

    /** a new file in the cache dir */
    public void refreshUri() {
        uri = Uri.fromFile(new File(mContext.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
