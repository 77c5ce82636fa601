/*
 * Holds a page of press releases with a result flag, a total count and a message. Each item has
 * id, title, date and language strings, and the items are Serializable inner objects tied to the
 * enclosing response.
 */
package com.rensavo.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//press releases Item
public final class PressResponse implements Serializable {
    int _resultflag = 0, _totalcount = 0;
    String message = "";
    /**
     * The getter returns this list directly, so changes a caller makes to it show up in the
     * response.
     */
    List<PressItem> presslist = new ArrayList<>();

    public final List<PressItem> getPresslist() {
        return presslist;
    }

    public final int getResultflag() {
        return _resultflag;
    }

    public final int getTotalcount() {
        return _totalcount;
    }

    public final class PressItem implements Serializable {
        String id, title, date, language;

        /**
         * The date is returned exactly as received, with no parsing.
         */
        public final String getDate() {
            return date;
        }

        public final String getId() {
            return id;
        }

        public final String getTitle() {
            return title;
        }
    }
}
