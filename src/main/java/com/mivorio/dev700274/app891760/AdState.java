package com.mivorio.dev700274.app891760;

/**
 * When InterstitialHelperBase runs the command it was given: before the ad, as it shows, once it
 * closes, or once it closes or fails.
 */
final class AdState {

    static final int IMMEDIATE = 0;
    static final int ON_SHOW = 1;
    static final int ON_CLOSE = 2;
    static final int ON_CLOSE_OR_FAIL = 3;

    private AdState() {
    }
}
