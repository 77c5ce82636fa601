/*
 * Holds a list of operations with a result flag, a total count and a message. Each item carries
 * id, title, created and language strings, and only the id and title have getters.
 */
package com.rensavo.pojo;

import java.util.ArrayList;
import java.util.List;

//operations list
public final class OperationsResponse {

    int _resultflag = 0, _totalcount = 0;
    String message = "";
    /**
     * Starts empty, and getOperations hands back this same list.
     */
    List<OperationItem> operations = new ArrayList<>();

    public final List<OperationItem> getOperations() {
        return operations;
    }

    public final int getTotalcount() {
        return _totalcount;
    }

    public final int getResultflag() {
        return _resultflag;
    }

    public final class OperationItem {

        String id, title, created, language;

        public final String getId() {
            return id;
        }

        public final String getTitle() {
            return title;
        }
    }
}
