/*
 * Holds a surface detail reply: a result flag, a message and a nested record with an id, title and
 * body.
 */
package com.rensavo.pojo;

//surface menu title and body
public final class SurfaceDetailResponse {
    int _resultflag = 0;
    String message = "";
    /**
     * Created with this response as its enclosing instance and filled with empty strings, so
     * reading the title or body of a new object gives "" rather than null.
     */
    SurfaceDetail surfacedetail = new SurfaceDetail();

    public final String getMessage() {
        return message;
    }

    public final class SurfaceDetail {
        String id = "", title = "", body = "";

        public final String getBody() {
            return body;
        }

        public final String getTitle() {
            return title;
        }
    }

    public final SurfaceDetail getSurfacedetail() {
        return surfacedetail;
    }

    public final int getResultflag() {
        return _resultflag;
    }
}
