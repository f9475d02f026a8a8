package com.mivorio.dev700274.app891760;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the installed apps how a photo can become the wallpaper: through a "set as" handler of
 * ACTION_ATTACH_DATA, or, as a fallback, through the system's wallpaper picker.
 */
final class WallpaperHelper {

    private WallpaperHelper() {
    }

    static boolean isAttachSupported() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    static boolean hasFallback() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void launchFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean isHandled(Intent intent) {
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }
}
