/*
 * A static helper with no state: the caller picks the direction and whether the system panel
 * appears, and the change always goes to the music stream, whatever is playing.
 */
package app.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Volume keys for screens that consume them themselves.
 */
public final class AudioUtils {

    /**
     * Raises or lowers the music stream by one step, showing the system volume panel when showUi is
     * true.
     */
    public static void adjustVolume(Context context, boolean raise, boolean showUi) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                raise ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                showUi ? AudioManager.FLAG_SHOW_UI : 0);
    }
}
