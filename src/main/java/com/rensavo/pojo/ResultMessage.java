/*
 * Holds the simplest server reply, a result flag and a message, both kept as strings.
 */
package com.rensavo.pojo;

//basic server response
public final class ResultMessage {
    String _resultflag = "";
    String message = "";

    public final String getMessage() {
        return message;
    }

    /**
     * Example: "1" gives 1, while "" (the default) gives 0 after a printed stack trace.
     */
    public final int getResultflagInt() {
        try {
            return Integer.parseInt(_resultflag);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
