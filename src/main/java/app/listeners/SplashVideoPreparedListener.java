/*
 * Starts the splash video once the media player is ready.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.rensavo.SplashActivity;

public final class SplashVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SplashActivity activity;

    public SplashVideoPreparedListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Any exception is only printed, so a playback error does not stop the splash activity.
        try {
            this.activity.videoView.requestFocus();
            this.activity.videoView.start();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
