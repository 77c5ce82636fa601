/*
 * Stand-in for the YouTube Android Player API (not served by any registry): the base activity that
 * hosts player views and initialises their players. The stand-in's initialisation always succeeds.
 */
package com.google.android.youtube.player;

import android.app.Activity;

import com.google.android.youtube.player.internal.StandInPlayer;

public class YouTubeBaseActivity extends Activity {

    /** Initialises view's player for the developer key: listener gets a new player, not a restored one. */
    final void initialize(YouTubePlayerView view, String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Always succeeds here; the real player can report failure through
        // onInitializationFailure.
        listener.onInitializationSuccess(new StandInPlayer(), false);
    }
}
