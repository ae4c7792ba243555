/*
 * Reads the context's display metrics to give the screen's size in pixels and to turn
 * density-independent units into pixels.
 */
package com.synenex.shizi.utils;

import android.content.Context;

/**
 * Screen size and unit conversion, in pixels.
 */
public class DeviceUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 10 dip gives 15 and 3 dip gives 4.5, which
     * rounds to 5.
     */
    public static int dipToPX(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
