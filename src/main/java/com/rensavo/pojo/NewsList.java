/*
 * Holds a page of news headlines with a result flag, a message and a total count. Each item
 * carries id, title, date and language strings, and the date is kept as raw text.
 */
package com.rensavo.pojo;

import java.util.ArrayList;
import java.util.List;

//list of news
public final class NewsList {

    int _resultflag = 0;
    String message = "";
    /**
     * Stored apart from the list, and not derived from its size.
     */
    int _totalcount = 0;
    List<NewsItem> newslist = new ArrayList<>();

    public final List<NewsItem> getNewslist() {
        return newslist;
    }

    public final int getResultflag() {
        return _resultflag;
    }

    public final int getTotalcount() {
        return _totalcount;
    }

    /**
     * A non-static inner class, so each NewsItem is tied to a NewsList instance.
     */
    public final class NewsItem {

        String id, title, date, language;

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
