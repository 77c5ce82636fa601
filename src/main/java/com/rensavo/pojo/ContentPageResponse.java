/*
 * Wraps a getContentPage reply. With no @SerializedName, the keys _resultflag, message and
 * pagecontent map to fields of the same names, and the initializers keep 0, "" or an empty
 * PageContent when a key is absent.
 */
package com.rensavo.pojo;

public final class ContentPageResponse {

    int _resultflag = 0;
    String message = "";

    PageContent pagecontent = new PageContent();


    public final PageContent getPageContent() {
        return pagecontent;
    }


    public final int getResultFlag() {
        return _resultflag;
    }

    public final class PageContent {
        String id = "", title = "", body = "", date = "";

        public final String getBody() {
            return body;
        }

        public final String getTitle() {
            return title;
        }
    }

}
