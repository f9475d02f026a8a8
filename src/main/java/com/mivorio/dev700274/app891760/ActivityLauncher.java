package com.mivorio.dev700274.app891760;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens screens, letting an interstitial show first when one is ready.
 */
final class ActivityLauncher {

    private ActivityLauncher() {
    }

    static void launch(final Activity activity, final Intent intent) {
        AdHelper.interstitial.showThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
