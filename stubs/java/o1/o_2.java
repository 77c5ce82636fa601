/*
 * Stand-in for the YouTube Android Player API (not served by any registry): carries the app's player
 * state listener to the player. The stand-in plays nothing, so it sends no state changes.
 */
package o1;

import n1.d_2;

public final class o_2 {

    public final d_2.c_2 listener;

    public o_2(d_2.c_2 listener) {
        this.listener = listener;
    }
}
