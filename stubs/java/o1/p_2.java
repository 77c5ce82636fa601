/*
 * Stand-in for the YouTube Android Player API (not served by any registry): the player. It draws and
 * plays nothing; it keeps what the app sets: the loaded video id, the style, the fullscreen flag and
 * the fullscreen control flags, and the listeners.
 */
package o1;

import android.os.RemoteException;

import n1.d_2;

public final class p_2 implements d_2 {

    /** The player's calls that may fail with RemoteException (they never do here). */
    public final Service b = new Service();

    public String videoId;
    public d_2.d_3 style = d_2.d_3.DEFAULT;
    public boolean fullscreen;
    public int fullscreenControlFlags;
    public n_2 playbackEventListener;
    public o_2 stateChangeListener;

    /** Sets fullscreen on or off. */
    public void a(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /** Sets the fullscreen control flags. */
    public void b(int flags) {
        fullscreenControlFlags = flags;
    }

    /** Sets the player style. */
    public void c(d_2.d_3 style) {
        this.style = style;
    }

    public final class Service {

        /** Sets the playback event listener. */
        public void r(n_2 listener) throws RemoteException {
            playbackEventListener = listener;
        }

        /** Sets the player state listener. */
        public void f(o_2 listener) throws RemoteException {
            stateChangeListener = listener;
        }

        /** Loads the video. */
        public void u(String videoId) throws RemoteException {
            p_2.this.videoId = videoId;
        }
    }
}
