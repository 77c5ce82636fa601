/*
 * Stand-in for the YouTube Android Player API (not served by any registry): the argument check that
 * player initialisation starts with.
 */
package v0;

public final class a_2 {

    /** Throws IllegalArgumentException with message when value is null or empty. */
    public static void d(String message, String value) {
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException(message);
        }
    }
}
