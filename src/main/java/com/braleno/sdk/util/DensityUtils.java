/*
 * Converts a pixel count to dp by dividing by the display density.
 */
package com.braleno.sdk.util;

import android.content.Context;

public class DensityUtils {

    public static float pxToDp(int px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
