/*
 * Holds a list of tender categories, each an id and a name, with a result flag, a message and a
 * total count. The response and its categories are Serializable.
 */
package com.rensavo.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//tender category list
public final class TenderCategoryResponse implements Serializable {
    int _resultflag = 0;
    String message = "";
    int _totalcount = 0;
    /**
     * Starts empty, and getTenderscategory returns this same list.
     */
    List<TenderCategory> tenderscategory = new ArrayList<>();

    /**
     * A non-static inner class, so each category holds its enclosing response, which is written
     * along with it when serialized.
     */
    public final class TenderCategory implements Serializable {
        String id, name;

        public final String getId() {
            return id;
        }

        public final String getName() {
            return name;
        }
    }

    public final List<TenderCategory> getTenderscategory() {
        return tenderscategory;
    }

    public final int getResultflag() {
        return _resultflag;
    }

    public final int getTotalcount() {
        return _totalcount;
    }
}
