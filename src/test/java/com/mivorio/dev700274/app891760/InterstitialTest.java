/*
 * Tests the shared interstitial base class through a stub subclass whose readiness and state are
 * fixed at construction. The first test drives a pending command through showThen, onAdFailed and
 * onAdClosed, and counts how often it has run after each call. The second test sends a
 * paused-playback event through the local broadcast manager and checks that the base class's
 * static fields record a new item only while awaitingPausedItem is set.
 */
package com.mivorio.dev700274.app891760;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InterstitialTest extends AppTestBase {

    /** An interstitial whose readiness and state the test sets. */
    private static final class Ad extends InterstitialHelperBase {
        /**
         * Drives isReady, isLoaded and showInterstitial together, so a stub is either fully ready
         * to show or not at all.
         */
        private final boolean ready;
        /**
         * Returned unchanged by getState, so each case picks the moment at which the pending
         * command should run.
         */
        private final int state;

        Ad(boolean ready, int state) {
            this.ready = ready;
            this.state = state;
        }

        @Override protected boolean isReady() { return ready; }
        @Override protected boolean isLoaded() { return ready; }
        @Override protected boolean isAdShowing() { return false; }
        @Override protected int getState() { return state; }
        @Override protected boolean showInterstitial(Activity activity) { return ready; }
        @Override protected void loadInterstitial() { }
    }

    @Test
    public void eachStateRunsThePendingCommandOnceAtItsMoment() {
        // state, ready, then the runs counted after showThen, after onAdFailed and after onAdClosed
        int[][] cases = {
                {AdState.IMMEDIATE, 1, 1, 1, 1},
                {AdState.ON_SHOW, 1, 1, 1, 1},
                {AdState.ON_CLOSE, 1, 0, 0, 1},
                {AdState.ON_CLOSE_OR_FAIL, 1, 0, 1, 1},
                {AdState.ON_CLOSE, 0, 1, 1, 1},
                {AdState.ON_CLOSE_OR_FAIL, 0, 1, 1, 1},
        };
        for (int[] c : cases) {
            Ad ad = new Ad(c[1] == 1, c[0]);
            // A one-element array lets the lambda raise the count, since a captured local variable
            // must be effectively final.
            final int[] runs = {0};
            // showThen reports whether the ad was shown, which for this stub is exactly its
            // readiness.
            assertEquals(c[1] == 1, ad.showThen(() -> runs[0]++));
            assertEquals(c[2], runs[0]);
            ad.onAdFailed();
            assertEquals(c[3], runs[0]);
            ad.onAdClosed();
            // The message carries the state, so a failing case in the loop can be told apart from
            // the others.
            assertEquals("state " + c[0], c[4], runs[0]);
        }
    }

    @Test
    public void theAppsAudioReceiverRecordsAPausedItemOnlyWhileAwaitingOne() {
        AudioItem earlier = AudioItem.CREATOR.createFromParcel(null);
        Intent paused = new Intent("").putExtra("", AudioPlayer.PlaybackEvents.Paused.name());
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        InterstitialHelperBase.lastPausedItem = earlier;
        // With the flag cleared, the broadcast below must leave the earlier item in place.
        InterstitialHelperBase.awaitingPausedItem = false;
        manager.sendBroadcastSync(paused);
        assertSame(earlier, InterstitialHelperBase.lastPausedItem);

        InterstitialHelperBase.awaitingPausedItem = true;
        manager.sendBroadcastSync(paused);
        // Receiving the awaited item clears the flag, so a second paused event would not replace
        // it again.
        assertFalse(InterstitialHelperBase.awaitingPausedItem);
        assertNotSame(earlier, InterstitialHelperBase.lastPausedItem);
    }
}
