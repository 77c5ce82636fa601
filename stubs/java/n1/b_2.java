/*
 * Stand-in for the YouTube Android Player API (not served by any registry): the base activity that
 * hosts player views and initialises their players. The stand-in's initialisation always succeeds.
 */
package n1;

import android.app.Activity;

public class b_2 extends Activity {

    /** Initialises view's player for the developer key: listener gets a new player, not a restored one. */
    public final void b(g_2 view, String key, d_2.b_2 listener) {
        listener.b(new o1.p_2(), false);
    }
}
