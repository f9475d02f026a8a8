/*
 * Base class for interstitial ad helpers. Subclasses report readiness and a state from AdState,
 * and showThen decides when a caller's follow-up command runs relative to the ad. IMMEDIATE and
 * ON_SHOW run the command at once, as does any state with no ready ad. Otherwise ON_CLOSE waits
 * for onAdClosed, and ON_CLOSE_OR_FAIL waits for onAdClosed or onAdFailed. The command is held in
 * pendingAction, and a new showThen call replaces one that has not yet run. Static fields also
 * hold audio-playback state filled in by the nested receiver.
 */
package com.mivorio.dev700274.app891760;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    boolean adsEnabled = true;
    protected abstract boolean isReady();
    protected abstract boolean isLoaded();
    protected abstract boolean isAdShowing();
    protected abstract int getState();
    protected abstract boolean showInterstitial(Activity activity);
    protected abstract void loadInterstitial();
    public String getPlacementId()
    {
        return "developer_forgot_about_this_one";
    }

    /**
     * Returns whether an ad was ready; the ad itself is not shown here.
     */
    public final boolean showThen(Runnable command){

        this.pendingAction = command;
        // With IMMEDIATE the command runs before any ad check, and the check below is skipped, so
        // it is run and reported once.
        if (this.getState() == AdState.IMMEDIATE)
        {
            this.runPendingAction();
            AdHelper.onInterstitialHandled();
        }

        // With a ready ad under ON_CLOSE or ON_CLOSE_OR_FAIL neither branch runs, so the command
        // stays held and AdHelper is not told until onAdClosed or onAdFailed.
        boolean adReady = this.isReady();
        if (this.getState() != AdState.IMMEDIATE
                && (!adReady || this.getState() == AdState.ON_SHOW))
        {
            this.runPendingAction();
            AdHelper.onInterstitialHandled();
        }

        return adReady;
    }

    private Runnable pendingAction;
    /**
     * Static, so every helper instance and the receiver share it; the receiver captures only the
     * first pause after this is set, then clears it.
     */
    static boolean awaitingPausedItem;
    static AudioItem lastPausedItem;

    /**
     * Only ON_CLOSE_OR_FAIL runs the held command here; under ON_CLOSE it stays held after a
     * failure. AdHelper is told the interstitial was handled in every state.
     */
    protected final void onAdFailed()
    {
        if (this.getState() == AdState.ON_CLOSE_OR_FAIL)
        {
            this.runPendingAction();
        }

        AdHelper.onInterstitialHandled();
    }

    /**
     * ON_CLOSE and ON_CLOSE_OR_FAIL both run the held command when the ad closes, and AdHelper is
     * then told the interstitial was handled.
     */
    protected final void onAdClosed()
    {
        if (this.getState() == AdState.ON_CLOSE)
        {
            this.runPendingAction();
        }
        else if (this.getState() == AdState.ON_CLOSE_OR_FAIL)
        {
            this.runPendingAction();
        }
        AdHelper.onInterstitialHandled();
    }

    /**
     * The command is cleared only after run returns, so a command runs at most once per showThen;
     * one that throws stays held.
     */
    private void runPendingAction()
    {
        if (this.pendingAction != null)
        {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;
    static Context appContext;

    /**
     * When a Paused playback event arrives while awaitingPausedItem is set, the item carried by
     * the intent is stored in lastPausedItem and the flag is cleared. Any other event is ignored.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && "".equals(intent.getAction()))
            {
                String serializedEvent = intent.getStringExtra("");
                switch (AudioPlayer.PlaybackEvents.valueOf(serializedEvent))
                {
                    case Paused:
                        if (awaitingPausedItem)
                        {
                            lastPausedItem = intent.getParcelableExtra("");
                            awaitingPausedItem = false;
                        }
                        break;
                    default:
                        /* Do nothing */
                        break;
                }
            }
        }
    }
}
