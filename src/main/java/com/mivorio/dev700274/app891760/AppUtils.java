package com.mivorio.dev700274.app891760;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * App-wide helpers: whether the device takes wallpapers, and sharing the app itself.
 */
final class AppUtils {

    private AppUtils() {
    }

    /**
     * Amazon's Kindle Fire devices run their own launcher, which shows no wallpaper.
     */
    static boolean isWallpaperRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * A chooser that shares the app's name and where to get it.
     */
    static Intent createShareIntent(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT,
                appName + "\nmarket://details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
