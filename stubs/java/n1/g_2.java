/*
 * Stand-in for the YouTube Android Player API (not served by any registry): the player view. It
 * draws nothing but its background; it must sit in an activity that extends n1.b_2.
 */
package n1;

import android.content.Context;
import android.widget.FrameLayout;

public class g_2 extends FrameLayout {

    /** The hosting activity, which initialises this view's player. */
    public final b_2 d;

    public g_2(Context context) {
        super(context);
        d = (b_2) context;
    }
}
