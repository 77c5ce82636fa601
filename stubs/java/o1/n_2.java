/*
 * Stand-in for the YouTube Android Player API (not served by any registry): carries the app's playback
 * event listener to the player. The stand-in plays nothing, so it sends no events.
 */
package o1;

import n1.d_2;

public final class n_2 {

    public final d_2.a_2 listener;

    public n_2(d_2.a_2 listener) {
        this.listener = listener;
    }
}
