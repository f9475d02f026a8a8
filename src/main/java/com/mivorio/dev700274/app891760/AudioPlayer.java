package com.mivorio.dev700274.app891760;

/**
 * Names of the playback events sent to InterstitialHelperBase.AudioServiceReceiver.
 */
final class AudioPlayer {

    private AudioPlayer() {
    }

    enum PlaybackEvents {
        Paused
    }
}
