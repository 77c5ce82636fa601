/*
 * Holds one release from getPressReleseDetail under the pressbyid key. Field names double as JSON
 * keys, and getPressById returns the pre-built empty PressRelease rather than null when that key
 * is absent.
 */
package com.rensavo.pojo;

public final class PressReleaseDetailResponse {

    int _resultflag=0;
    String message="";

    PressRelease pressbyid = new PressRelease();


    public final PressRelease getPressById(){
        return pressbyid;
    }


    public final int getResultFlag() {
        return _resultflag;
    }

    public final class PressRelease {
        public final String getBody() {
            return body;
        }

        public final String getDate() {
            return date;
        }

        public final String getTitle() {
            return title;
        }

        String id="",title="",body="",date="";
    }

}
