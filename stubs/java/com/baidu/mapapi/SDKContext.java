// Stand-in helper (not in the Baidu SDK's API): GeoCoder.newInstance() takes no context, so MapView
// leaves the application context here, with one android.location.Geocoder for it that GeoCoder uses.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

public final class SDKContext {

    private static Context sContext;
    private static Geocoder sGeocoder;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (app != sContext) {
            sContext = app;
            sGeocoder = new Geocoder(app);
        }
    }

    public static Geocoder getGeocoder() {
        return sGeocoder;
    }
}
