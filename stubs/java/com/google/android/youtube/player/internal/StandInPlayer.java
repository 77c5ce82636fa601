/*
 * Stand-in for the YouTube Android Player API (not served by any registry): the player. It draws and
 * plays nothing; it keeps what the app sets: the loaded video id, the style, the fullscreen flag and
 * the fullscreen control flags, and the listeners.
 */
package com.google.android.youtube.player.internal;

import com.google.android.youtube.player.YouTubePlayer;

public final class StandInPlayer implements YouTubePlayer {

    public String videoId;
    public PlayerStyle style = PlayerStyle.DEFAULT;
    public boolean fullscreen;
    public int fullscreenControlFlags;
    public PlaybackEventListener playbackEventListener;
    public PlayerStateChangeListener stateChangeListener;

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public void setFullscreenControlFlags(int flags) {
        fullscreenControlFlags = flags;
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        this.style = style;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackEventListener = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateChangeListener = listener;
    }

    /**
     * Only records the id; the real player loads and plays the video and reports through its
     * listeners, which this stub never calls.
     */
    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
    }
}
