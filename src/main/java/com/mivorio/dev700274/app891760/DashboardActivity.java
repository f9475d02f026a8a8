/*
 * Abstract base for dashboard screens. onCreate either hides the action bar or resolves menuIndex
 * through LayoutTypeResolver, then optionally shows a content banner and always loads an ad. The
 * options menu inflates the dashboard menu and adds a share item. Selections go to the share
 * intent first, then to LayoutTypeResolver, then to the superclass. Subclasses choose the action
 * bar and ad behaviour through the two abstract methods.
 */
package com.mivorio.dev700274.app891760;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * -1 means not yet resolved; it is only resolved when the action bar stays visible.
     */
    int menuIndex = -1;

    private ImageView headerImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // First work out whether we should show the action bar
        ActionBar actionBar;

        if (hideActionBar()) {
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        else if (menuIndex == -1) {
            menuIndex = LayoutTypeResolver.resolve(this);
        }

        // Check for ads
        boolean showAd = isAdEnabled();
        if (showAd) {
            // This runs after super.onCreate, so the layout holding contentAdLayout must already
            // be set by then.
            LinearLayout adLayout = findViewById(R.id.contentAdLayout);
            AdHelper.showBanner(this, adLayout, AdConfig.Position.CONTENT);
        }

        // Runs whether or not the banner was shown.
        AdHelper.loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added in code with R.id.share, the id onOptionsItemSelected checks for.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);

            headerImage = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            startActivity(AppUtils.createShareIntent(this));
            return true;
        }

        // LayoutTypeResolver gets the first chance; the superclass handles the item only when the
        // resolver returns false.
        return LayoutTypeResolver.resolve(this, item) || super.onOptionsItemSelected(item);
    }

    protected abstract boolean hideActionBar();

    protected abstract boolean isAdEnabled();
}
