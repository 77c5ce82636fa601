/*
 * Stand-in for the YouTube Android Player API (not served by any registry): the player view. It
 * draws nothing but its background; it must sit in an activity that extends YouTubeBaseActivity.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {

    /** The hosting activity, which initialises this view's player. */
    private final YouTubeBaseActivity activity;

    public YouTubePlayerView(Context context) {
        super(context);
        // A context that is not a YouTubeBaseActivity fails here with ClassCastException; the real
        // view throws IllegalStateException.
        activity = (YouTubeBaseActivity) context;
    }

    /**
     * Initialises this view's player; listener hears the result. Throws IllegalArgumentException
     * when the developer key is null or empty.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.length() == 0) {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }
        activity.initialize(this, developerKey, listener);
    }
}
