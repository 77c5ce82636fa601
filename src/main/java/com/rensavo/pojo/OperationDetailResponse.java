/*
 * Holds one operation's detail reply: a result flag, a message and a nested record whose title and
 * body are exposed.
 */
package com.rensavo.pojo;

//operation detail title and body
public final class OperationDetailResponse {
    int _resultflag = 0;
    String message = "";
    /**
     * Built with this response as its enclosing instance, so on a new object
     * getOperationdetail().getBody() returns "" instead of failing on null.
     */
    OperationDetail operationdetail = new OperationDetail();

    public final class OperationDetail {
        String id = "", title = "", language = "", created = "", body = "";

        public final String getBody() {
            return body;
        }

        public final String getTitle() {
            return title;
        }
    }

    public final OperationDetail getOperationdetail() {
        return operationdetail;
    }

    public final int getResultflag() {
        return _resultflag;
    }
}
