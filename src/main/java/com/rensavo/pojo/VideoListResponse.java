/*
 * Parses getVideoGallery results into videolist, _resultflag and _totalcount, matching JSON keys
 * to field names.
 */
package com.rensavo.pojo;

import java.util.ArrayList;
import java.util.List;

public final class VideoListResponse {

    int _resultflag=0;
    int _totalcount=0;
    String message="";
    List<VideoItem> videolist = new ArrayList<VideoItem>();


    public final List<VideoItem> getVideoList(){
        return videolist;
    }

    public final int getResultFlag() {
        return _resultflag;
    }
    public final int getTotalCount() {
        return _totalcount;
    }

    public final class VideoItem {
        public final String getTitle() {
            return title;
        }
        public final String getYoutubeId() {
            return youtubeid;
        }
        /**
         * No initializers here: a missing title or youtubeid key leaves null, and id is parsed but
         * has no getter.
         */
        String title,id,youtubeid;
    }

}
