package com.mivorio.dev700274.app891760;

import android.app.Application;

/**
 * The app's Application: keeps the running instance for code without a context and starts the ad
 * helper.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    /**
     * Returns the running application.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdHelper.start(this);
    }
}
