/*
 * Stand-in for the YouTube Android Player API (not served by any registry): the player type with its
 * listener types and player styles. o1.p_2 is the stand-in player.
 */
package n1;

public interface d_2 {

    /** Playback events. The stand-in plays nothing, so it sends none. */
    interface a_2 {
    }

    /** Result of initialising a player. */
    interface b_2 {
        /** Initialisation failed for reason. */
        void a(n1.c_2 reason);

        /** Initialisation succeeded; wasRestored when the player kept an earlier video. */
        void b(o1.p_2 player, boolean wasRestored);
    }

    /** Player state changes. The stand-in plays nothing, so it sends none. */
    interface c_2 {
    }

    /** Player styles: full controls, a minimal control bar, or no controls. */
    enum d_3 {
        DEFAULT,
        MINIMAL,
        CHROMELESS
    }
}
