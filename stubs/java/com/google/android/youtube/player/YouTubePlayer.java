/*
 * Stand-in for the YouTube Android Player API (not served by any registry): the player type with its
 * listener types, player styles and fullscreen flags. internal.StandInPlayer is the stand-in player.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
    int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;
    int FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 4;
    int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8;

    /** Sets fullscreen on or off. */
    void setFullscreen(boolean fullscreen);

    /** Sets the fullscreen control flags. */
    void setFullscreenControlFlags(int flags);

    /** Sets the player style. */
    void setPlayerStyle(PlayerStyle style);

    /**
     * These listener interfaces declare no methods here, while the real ones have callbacks such
     * as onPlaying and onLoaded.
     */
    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    /** Loads the video and starts playing it. */
    void loadVideo(String videoId);

    /** Playback events. The stand-in plays nothing, so it sends none. */
    interface PlaybackEventListener {
    }

    /** Result of initialising a player. */
    interface OnInitializedListener {
        /** Initialisation failed for reason. */
        void onInitializationFailure(YouTubeInitializationResult reason);

        /** Initialisation succeeded; wasRestored when the player kept an earlier video. */
        void onInitializationSuccess(YouTubePlayer player, boolean wasRestored);
    }

    /** Player state changes. The stand-in plays nothing, so it sends none. */
    interface PlayerStateChangeListener {
    }

    /** Player styles: full controls, a minimal control bar, or no controls. */
    enum PlayerStyle {
        DEFAULT,
        MINIMAL,
        CHROMELESS
    }
}
