/*
 * Gson model for one media item, with every value kept as the string received. The category getter
 * is the only accessor that changes its value: it removes a leading prefix word and writes the
 * shortened name back into the field. Every later read, including those made through
 * GetStatusDetails, therefore sees the stripped name.
 */
package com.NORLAVIA.tv.modal;

public class GetMediaDetails {

    private String media_id;
    private String category_id;
    private String media_title;
    /**
     * Exposed through getMedia_upload and setMedia_upload, whose names differ from the field's.
     */
    private String upload_date;
    private String times_viewed;
    private String category_name;
    private String media_tag;
    private String media_duration;
    private String artist_name;
    private String videoFlvFileName;
    private String videoSlug;
    /**
     * GetStatusDetails combines this key with videoFlvFileName to build the item's thumbnail
     * paths.
     */
    private String mykey;

    /**
     * startsWith checks only the start of the string, but the cut length is the whole first
     * space-separated word. That whole word is therefore dropped even if more letters follow the
     * prefix inside it. Example: the four-letter prefix, a space, then "Music" splits into two
     * parts; substring(4) gives " Music" and trim yields "Music". A value with no space splits
     * into one part and is returned unchanged. category_name must be non-null here.
     */
    public String getCategory_name() {
        String currentString = category_name;
        // strips a leading "Tigo " prefix from the category name
        if (currentString.startsWith("Tigo")) {
            String[] separated = currentString.split(" ");
            if (separated.length > 1) {
                category_name = currentString.substring(separated[0].length()).trim();
            }
        }
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getMedia_title() {
        return media_title;
    }

    public void setMedia_title(String media_title) {
        this.media_title = media_title;
    }

    public String getMedia_upload() {
        return upload_date;
    }

    public void setMedia_upload(String upload_date) {
        this.upload_date = upload_date;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getMedia_tag() {
        return media_tag;
    }

    public void setMedia_tag(String media_tag) {
        this.media_tag = media_tag;
    }

    public String getTimes_viewed() {
        return times_viewed;
    }

    public void setTimes_viewed(String times_viewed) {
        this.times_viewed = times_viewed;
    }

    public String getMedia_duration() {
        return media_duration;
    }

    public void setMedia_duration(String media_duration) {
        this.media_duration = media_duration;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public String getVideoFlvFileName() {
        return videoFlvFileName;
    }

    public void setVideoFlvFileName(String videoFlvFileName) {
        this.videoFlvFileName = videoFlvFileName;
    }

    public String getVideoSlug() {
        return videoSlug;
    }

    public void setVideoSlug(String videoSlug) {
        this.videoSlug = videoSlug;
    }

    public String getMykey() {
        return mykey;
    }

    public void setMykey(String mykey) {
        this.mykey = mykey;
    }
}
