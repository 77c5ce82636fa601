/*
 * Stand-in for the YouTube Android Player API (not served by any registry): the case number
 * YouTubePlayerActivity switches on for each initialisation failure: 1 get the YouTube app, 2 enable
 * it, 3 update it.
 */
package n1;

public final class c_2$a {

    public static final int[] $SwitchMap$n1$c_2 = new int[c_2.values().length];

    static {
        $SwitchMap$n1$c_2[c_2.SERVICE_MISSING.ordinal()] = 1;
        $SwitchMap$n1$c_2[c_2.SERVICE_DISABLED.ordinal()] = 2;
        $SwitchMap$n1$c_2[c_2.SERVICE_VERSION_UPDATE_REQUIRED.ordinal()] = 3;
    }
}
