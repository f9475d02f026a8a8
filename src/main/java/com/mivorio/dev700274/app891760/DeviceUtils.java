package com.mivorio.dev700274.app891760;

import android.content.Context;

/**
 * Facts about the screen the app runs on.
 */
final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * A tablet's smallest screen width is at least 600dp.
     */
    static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
