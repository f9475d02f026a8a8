package com.mivorio.dev700274.app891760;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the screen's theme, runs the interstitial hook when the screen
 * opens, and sets up the content, title and Up button in initializeActivity().
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int themeResId = getThemeResId();
        if (themeResId != 0) {
            setTheme(themeResId);
        }
        super.onCreate(savedInstanceState);
        checkActivityOption();
    }

    /**
     * The theme the manifest gives this activity, or the application's when it gives none. Public,
     * as it overrides the platform's own getter of the applied theme.
     */
    public int getThemeResId() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Sets the content layout and the title, and shows Up on screens below the top level.
     */
    protected void initializeActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !isTopLevelActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return LayoutTypeResolver.resolve(this, item) || super.onOptionsItemSelected(item);
    }

    protected boolean isTopLevelActivity() {
        return false;
    }

    protected boolean isContentScreen() {
        return false;
    }

    public void reloadAds() {
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTypeName();

    protected abstract String getActivityTitle();

    protected abstract boolean checkActivityOption();

    protected abstract void setContentLayout();

    /**
     * Decides whether an interstitial shows as a screen opens.
     */
    public static class ActivityHelper {

        /**
         * "none" shows no interstitial; any other option shows one when the ad network has it.
         * Returns whether one was shown.
         */
        public boolean check(Activity activity, String option) {
            return !"none".equals(option) && AdHelper.interstitial.showInterstitial(activity);
        }
    }
}
