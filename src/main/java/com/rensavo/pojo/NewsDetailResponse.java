/*
 * Holds one article from getNewsDetail under the newsbyid key. Field names double as JSON keys,
 * and getNewsById returns the pre-built empty NewsItem when that key is absent.
 */
package com.rensavo.pojo;

public final class NewsDetailResponse {

    int _resultflag=0;
    String message="";

    NewsItem newsbyid = new NewsItem();


    public final NewsItem getNewsById(){
        return newsbyid;
    }


    public final int getResultFlag() {
        return _resultflag;
    }

    public final class NewsItem {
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
