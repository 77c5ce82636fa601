/*
 * Holds a list of photo files, each with an id, image and name, plus a result flag, total count
 * and message. The response and its items are Serializable.
 */
package com.rensavo.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//list of photos
public final class PhotoListResponse implements Serializable {


    List<PhotoFile> photolist = new ArrayList<>();
    int _resultflag = 0, _totalcount = 0;
    String message = "";

    /**
     * An inner, non-static class, so serializing a PhotoFile also writes its enclosing
     * PhotoListResponse.
     */
    public final class PhotoFile implements Serializable {
        String fileid, image, name;

        public final String getImage() {
            return image;
        }

        public final String getName() {
            return name;
        }
    }

    public final List<PhotoFile> getPhotolist() {
        return photolist;
    }

    public final int getResultflag() {
        return _resultflag;
    }
}
