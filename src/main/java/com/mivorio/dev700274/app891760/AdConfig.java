package com.mivorio.dev700274.app891760;

/**
 * Ad placement settings.
 */
final class AdConfig {

    private AdConfig() {
    }

    /**
     * Where a banner goes on a screen.
     */
    enum Position {
        CONTENT
    }
}
