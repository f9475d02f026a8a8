package com.mivorio.dev700274.app891760;

/**
 * The launcher's screen: the dashboard with its action bar and ads.
 */
public class MainActivity extends DashboardActivity {

    @Override
    protected boolean hideActionBar() {
        return false;
    }

    @Override
    protected boolean isAdEnabled() {
        return true;
    }
}
