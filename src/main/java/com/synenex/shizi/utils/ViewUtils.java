package com.synenex.shizi.utils;

import android.view.View;

/**
 * Guards against double taps: the view is disabled, then enabled again after the delay.
 */
public class ViewUtils {

    public static void disableFor1Second(View view) {
        disableFor(view, 1000);
    }

    public static void disableFor2Seconds(View view) {
        disableFor(view, 2000);
    }

    private static void disableFor(final View view, long millis) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, millis);
    }
}
