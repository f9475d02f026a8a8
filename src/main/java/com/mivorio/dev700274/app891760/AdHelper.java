package com.mivorio.dev700274.app891760;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not part of this project: no banner is shown and the
 * interstitial is never ready, so every pending command runs at once. It does register the audio
 * receiver that InterstitialHelperBase declares.
 */
final class AdHelper {

    static final InterstitialHelperBase interstitial = new StandInInterstitial();

    private AdHelper() {
    }

    /**
     * Called by the application once it is created.
     */
    static void start(Context context) {
        InterstitialHelperBase.appContext = context.getApplicationContext();
        InterstitialHelperBase.localBroadcastManager =
                LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The receiver only answers this action.
        InterstitialHelperBase.localBroadcastManager.registerReceiver(
                InterstitialHelperBase.audioReceiver, new IntentFilter(""));
        loadAd();
    }

    /**
     * Would show a banner in the layout; without an ad network the layout stays empty.
     */
    static void showBanner(Activity activity, LinearLayout layout, AdConfig.Position position) {
    }

    static void loadAd() {
        interstitial.loadInterstitial();
    }

    /**
     * Called once an interstitial has been dealt with: the next one is loaded.
     */
    static void onInterstitialHandled() {
        loadAd();
    }

    /**
     * An interstitial that never loads, since there is no ad network to load it from.
     */
    private static final class StandInInterstitial extends InterstitialHelperBase {

        @Override
        protected boolean isReady() {
            return false;
        }

        @Override
        protected boolean isLoaded() {
            return false;
        }

        @Override
        protected boolean isAdShowing() {
            return false;
        }

        @Override
        protected int getState() {
            return AdState.ON_CLOSE_OR_FAIL;
        }

        @Override
        protected boolean showInterstitial(Activity activity) {
            return false;
        }

        @Override
        protected void loadInterstitial() {
        }
    }
}
