/*
 * Converts dip to pixels, rounding to the nearest pixel: 3 dip at density 1.5 gives 4.5 + 0.5 = 5
 * px.
 */
package com.garlelin.app.garlelin.version;

import android.content.Context;

public class SystemUtils {

    /** dip 转 px */
    public static int dipToPixel(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
