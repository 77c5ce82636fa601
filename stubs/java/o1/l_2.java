/*
 * Stand-in for the YouTube Android Player API (not served by any registry): a failed player call,
 * wrapping its RemoteException.
 */
package o1;

public final class l_2 extends IllegalStateException {

    public l_2(Throwable cause) {
        super(cause);
    }
}
