/*
 * Models the getHomeData reply as banner, whatsnews and latestnews lists, a single photogallery
 * and videogallery item, a result flag and a message. No field has @SerializedName, so each JSON
 * key fills the field of exactly that name, including mobile_image, banner_url and video_image.
 * Every outer field starts non-null, so a key the server omits leaves an empty list, an empty
 * item, "" or 0. The item types are non-static inner classes, so building one by hand needs an
 * outer instance, as in response.new BannerItem(), before the setters can take it.
 */
package com.rensavo.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class HomeDataResponse implements Serializable {

    /**
     * Read by getResultFlag and replaced by setResultFlag; it stays 0 when the key is absent.
     */
    int _resultflag = 0;
    String message = "";

    /**
     * The getters return these lists directly, so adding or removing elements through a getter
     * changes this response.
     */
    List<BannerItem> banner = new ArrayList<>();
    List<WhatsNewItem> whatsnews = new ArrayList<>();
    List<LatestNewsItem> latestnews = new ArrayList<>();
    PhotoGalleryItem photogallery = new PhotoGalleryItem();
    VideoGalleryItem videogallery = new VideoGalleryItem();


    public final List<BannerItem> getBanner() {
        return banner;
    }

    public final List<LatestNewsItem> getLatestNews() {
        return latestnews;
    }

    public final PhotoGalleryItem getPhotoGallery() {
        return photogallery;
    }

    public final VideoGalleryItem getVideoGallery() {
        return videogallery;
    }

    public final List<WhatsNewItem> getWhatsNews() {
        return whatsnews;
    }

    public final int getResultFlag() {
        return _resultflag;
    }

    /**
     * Takes a raw ArrayList, so the compiler does not check element types. Passing anything but
     * BannerItem elements fails only later, with a ClassCastException when an element is read as
     * BannerItem.
     */
    public final void setBanner(ArrayList banner) {
        this.banner = banner;
    }

    /**
     * Same raw-type rule as setBanner: the list must hold only LatestNewsItem elements.
     */
    public final void setLatestNews(ArrayList latestNews) {
        this.latestnews = latestNews;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setPhotoGallery(PhotoGalleryItem photoGallery) {
        this.photogallery = photoGallery;
    }

    public final void setVideoGallery(VideoGalleryItem videoGallery) {
        this.videogallery = videoGallery;
    }

    /**
     * Same raw-type rule: the list must hold only WhatsNewItem elements.
     */
    public final void setWhatsNews(ArrayList whatsNews) {
        this.whatsnews = whatsNews;
    }

    public final void setResultFlag(int resultFlag) {
        this._resultflag = resultFlag;
    }

    /**
     * video_image has a getter but no setter, so items built by hand keep its "" default.
     */
    public final class VideoGalleryItem {
        String title = "", video = "",video_image="";


        public final String getTitle() {
            return title;
        }

        public final String getVideo() {
            return video;
        }
        public final String getVideoImage() {
            return video_image;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final void setVideo(String video) {
            this.video = video;
        }

    }

    /**
     * Holds the single photo gallery teaser: one title and one image string.
     */
    public final class PhotoGalleryItem {
        String title = "", image = "";

        public final String getImage() {
            return image;
        }

        public final String getTitle() {
            return title;
        }

        public final void setImage(String image) {
            this.image = image;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

    }

    public final class LatestNewsItem {
        String id = "", title = "", image = "", date = "";

        public final String getDate() {
            return date;
        }

        /**
         * Null, empty or whitespace-only ids yield "0"; any other id comes back untrimmed. For
         * example, "   " becomes "0", while " 7 " is returned as " 7 ".
         */
        public final String getId() {
            if (id == null || id.trim().length() <= 0)
                return "0";

            return id;
        }

        public final String getImage() {
            return image;
        }

        public final String getTitle() {
            return title;
        }

        public final void setDate(String date) {
            this.date = date;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final void setImage(String image) {
            this.image = image;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

    }


    /**
     * created and createddate have no getters; clearCreated and clearCreatedDate only reset them
     * to "". image and mobile_image are separate strings with their own accessors.
     */
    public final class BannerItem {
        String id = "", title = "", language = "", created = "", createddate = "", image = "", mobile_image = "",banner_url="";

        public final String getBannerUrl() {
            return banner_url;
        }

        public final String getId() {
            return id;
        }

        public final String getImage() {
            return image;
        }

        public final String getMobileImage() {
            return mobile_image;
        }

        public final String getTitle() {
            return title;
        }

        public final void setBannerUrl(String banner_url) {
            this.banner_url = banner_url;
        }

        public final void clearCreated() {
            this.created = "";
        }

        public final void clearCreatedDate() {
            this.createddate = "";
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final void setImage(String image) {
            this.image = image;
        }

        public final void setMobileImage(String mobile_image) {
            this.mobile_image = mobile_image;
        }

        public final void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * type and linktype are returned as raw strings with no checking. fieldshow and language are
     * parsed but have no accessor.
     */
    public final class WhatsNewItem {

        String link = "", id = "", title = "", language = "", type = "", fieldshow = "", linktype = "";

        public final String getId() {
            return id;
        }

        public final String getLink() {
            return link;
        }

        public final String getLinkType() {
            return linktype;
        }

        public final String getTitle() {
            return title;
        }

        public final String getType() {
            return type;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final void setLink(String link) {
            this.link = link;
        }

        public final void setLinkType(String linktype) {
            this.linktype = linktype;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final void setType(String type) {
            this.type = type;
        }


    }
}
