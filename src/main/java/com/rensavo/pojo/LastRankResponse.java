/*
 * Holds a list of rank items, each an id and a name, plus a result flag and message. Items can be
 * rewritten in place to form a catch-all entry.
 */
package com.rensavo.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//list of ranks
public final class LastRankResponse implements Serializable {

    int _resultflag = 0;
    String message = "";
    List<RankItem> lastrank = new ArrayList<>();

    public final List<RankItem> getLastrank() {
        return lastrank;
    }

    public final int getResultflag() {
        return _resultflag;
    }

    /**
     * clearId and resetName are separate calls. Calling both turns an item into id "0" and name
     * "-Any-", while calling only one leaves the other field as it was received.
     */
    public final class RankItem {
        String id = "", name = "";

        public final void clearId() {
            this.id = "0";
        }

        public final String getId() {
            return id;
        }

        public final String getName() {
            return name;
        }

        public final void resetName() {
            this.name = "-Any-";
        }
    }
}
