/*
 * Holds one gallery reply as two lists, photos and videos, whose items each carry id, name and
 * image strings, along with a result flag, a total count and a message. The response and both item
 * types are Serializable. Because the item classes are non-static inner classes, each item keeps a
 * hidden reference to its enclosing response.
 */
package com.rensavo.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//list of photos , video in photo gallery
public final class GalleryResponse implements Serializable {
    List<PhotoItem> photogallery = new ArrayList<>();
    List<VideoItem> videogallery = new ArrayList<>();
    /**
     * The total count is stored separately from the lists, and nothing here ties it to the size of
     * either list.
     */
    int _resultflag = 0, _totalcount = 0;
    String message = "";

    /**
     * Serializing a VideoItem by itself also writes the GalleryResponse that encloses it, through
     * the hidden outer reference.
     */
    public final class VideoItem implements Serializable {
        String id, name, image;

        public final String getId() {
            return id;
        }

        public final String getImage() {
            return image;
        }

        public final String getName() {
            return name;
        }
    }

    public final class PhotoItem implements Serializable {
        String id, image, name;

        public final String getId() {
            return id;
        }

        public final String getImage() {
            return image;
        }

        public final String getName() {
            return name;
        }
    }

    /**
     * Returns the live list, so changes a caller makes to it change this response.
     */
    public final List<PhotoItem> getPhotogallery() {
        return photogallery;
    }

    public final List<VideoItem> getVideogallery() {
        return videogallery;
    }

    public final int getResultflag() {
        return _resultflag;
    }

    public final int getTotalcount() {
        return _totalcount;
    }
}
