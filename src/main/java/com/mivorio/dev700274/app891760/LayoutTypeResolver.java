package com.mivorio.dev700274.app891760;

import android.view.MenuItem;

/**
 * Finds a screen's place among its sections and handles the menu items every screen shares.
 */
final class LayoutTypeResolver {

    private LayoutTypeResolver() {
    }

    /**
     * Index of the activity's class in its getActivityClasses(), or -1 when it is not there.
     */
    static int resolve(MivorioActivity activity) {
        String[] classes = activity.getActivityClasses();
        String name = activity.getClass().getName();
        for (int i = 0; i < classes.length; i++) {
            if (name.equals(activity.getPackageName() + "." + classes[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Up finishes the screen, going back to the one that opened it. Other items are not handled.
     */
    static boolean resolve(MivorioActivity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
