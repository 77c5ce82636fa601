/*
 * Holds a page of OfficerDetails records with a result flag, a message and a total count kept
 * separate from the list size.
 */
package com.rensavo.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//list of officers
public final class OfficerListResponse implements Serializable {
    int _resultflag = 0;
    String message = "";
    int _totalcount = 0;
    List<OfficerDetails> officerlist = new ArrayList<>();

    /**
     * Returns the list itself, starting empty rather than null.
     */
    public final List<OfficerDetails> getOfficerlist() {
        return officerlist;
    }

    public final int getResultflag() {
        return _resultflag;
    }

    public final int getTotalcount() {
        return _totalcount;
    }
}
