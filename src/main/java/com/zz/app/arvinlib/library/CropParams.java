package com.zz.app.arvinlib.library;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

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

    /** a new file in the cache dir, shared through the app's FileProvider (an intent may not carry a file:// uri) */
    public void refreshUri() {
        File file = new File(mContext.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
    }
}
