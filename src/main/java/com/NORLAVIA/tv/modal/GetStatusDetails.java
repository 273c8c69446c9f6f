/*
 * Holds a media item array and its count as parsed by Gson, and turns the array into lists with
 * one string per item, aligned by index with the array. Each list getter clears a list owned by
 * this object and refills it in array order, so every call returns the same list instance with
 * fresh contents. Several getters build full URLs from an item's key, file name or id instead of
 * copying a field. The category getter goes through GetMediaDetails.getCategory_name, which also
 * rewrites each item's stored name.
 */
package com.NORLAVIA.tv.modal;

import java.util.ArrayList;

public class GetStatusDetails {

    /**
     * Must be set, by Gson or setMedia, before any list getter runs, since each getter reads
     * media.length.
     */
    private GetMediaDetails[] media;
    private String count;
    /**
     * Each list is created once and reused for the object's whole life. A caller holding a
     * returned list sees it emptied and refilled by the next call to the same getter, so it should
     * copy the list if it must stay stable.
     */
    private ArrayList<String> mArrMediaIds = new ArrayList<String>();
    private ArrayList<String> mArrmediaTitles = new ArrayList<String>();
    private ArrayList<String> mArrcategoryids = new ArrayList<String>();
    private ArrayList<String> mArrmediatags = new ArrayList<String>();
    private ArrayList<String> mArrtimesviewed = new ArrayList<String>();
    private ArrayList<String> mArrmediaduration = new ArrayList<String>();
    private ArrayList<String> mArrartistnames = new ArrayList<String>();
    private ArrayList<String> mArrvideoFlvFileName = new ArrayList<String>();
    private ArrayList<String> mArrvideoSlug = new ArrayList<String>();
    private ArrayList<String> mArrmykey = new ArrayList<String>();
    private ArrayList<String> mArrThumbURL = new ArrayList<String>();
    private ArrayList<String> mArrVideoThumbURL = new ArrayList<String>();
    private ArrayList<String> mArrVideoURL = new ArrayList<String>();
    private ArrayList<String> mArrVideoCategory = new ArrayList<String>();
    private ArrayList<String> mArrVideoUpload = new ArrayList<String>();

    public GetMediaDetails[] getMedia() {
        return media;
    }

    public void setMedia(GetMediaDetails[] media) {
        this.media = media;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * With two items lastIndex is 1 and the loop adds media[0] then media[1]. An empty array adds
     * nothing and returns the cleared, empty list. The getters below all follow this walk.
     */
    public ArrayList<String> getAllmedia_ids() {
        mArrMediaIds.clear();
        int lastIndex = media.length - 1;
        for (int m = 0; m <= lastIndex; m++) {
            mArrMediaIds.add(media[m].getMedia_id());
        }
        return mArrMediaIds;
    }

    public ArrayList<String> getAllmedia_Titles() {
        mArrmediaTitles.clear();
        int lastIndex = media.length - 1;
        for (int m = 0; m <= lastIndex; m++) {
            mArrmediaTitles.add(media[m].getMedia_title());
        }
        return mArrmediaTitles;
    }

    public ArrayList<String> getAllmedia_Uploads() {
        mArrVideoUpload.clear();
        int lastIndex = media.length - 1;
        for (int m = 0; m <= lastIndex; m++) {
            mArrVideoUpload.add(media[m].getMedia_upload());
        }
        return mArrVideoUpload;
    }

    public ArrayList<String> getAllCategory_ids() {
        mArrcategoryids.clear();
        int lastIndex = media.length - 1;
        for (int m = 0; m <= lastIndex; m++) {
            mArrcategoryids.add(media[m].getCategory_id());
        }
        return mArrcategoryids;
    }

    public ArrayList<String> getAllmediaTags() {
        mArrmediatags.clear();
        int lastIndex = media.length - 1;
        for (int m = 0; m <= lastIndex; m++) {
            mArrmediatags.add(media[m].getMedia_tag());
        }
        return mArrmediatags;
    }

    public ArrayList<String> getAllTimesViewed() {
        mArrtimesviewed.clear();
        int lastIndex = media.length - 1;
        for (int m = 0; m <= lastIndex; m++) {
            mArrtimesviewed.add(media[m].getTimes_viewed());
        }
        return mArrtimesviewed;
    }

    public ArrayList<String> getAllmediaduration() {
        mArrmediaduration.clear();
        int lastIndex = media.length - 1;
        for (int m = 0; m <= lastIndex; m++) {
            mArrmediaduration.add(media[m].getMedia_duration());
        }
        return mArrmediaduration;
    }

    public ArrayList<String> getAllvideoFlvFileName() {
        mArrvideoFlvFileName.clear();
        int lastIndex = media.length - 1;
        for (int m = 0; m <= lastIndex; m++) {
            mArrvideoFlvFileName.add(media[m].getVideoFlvFileName());
        }
        return mArrvideoFlvFileName;
    }

    public ArrayList<String> getAllvideoslug() {
        mArrvideoSlug.clear();
        int lastIndex = media.length - 1;
        for (int m = 0; m <= lastIndex; m++) {
            mArrvideoSlug.add(media[m].getVideoSlug());
        }
        return mArrvideoSlug;
    }

    /**
     * Keys are collected into the list held in mArrartistnames, while getAllArtistNames fills
     * mArrmykey, so the two results never share a list instance.
     */
    public ArrayList<String> getAllmykey() {
        mArrartistnames.clear();
        int lastIndex = media.length - 1;
        for (int m = 0; m <= lastIndex; m++) {
            mArrartistnames.add(media[m].getMykey());
        }
        return mArrartistnames;
    }

    /**
     * Builds one thumbnail path per item under the 160x120 folder from the item's key and file
     * name. For key k7 and file name clip1 the entry ends in /160x120/k7/clip1.jpg. A null part
     * appears as the text null, because string concatenation converts it.
     */
    public ArrayList<String> getThubnailURL() {
        mArrThumbURL.clear();
        int lastIndex = media.length - 1;
        for (int m = 0; m <= lastIndex; m++) {
            mArrThumbURL.add("http://203.0.113.12/apiupload/tigopush/images/160x120/"+media[m].getMykey() +"/"+media[m].getVideoFlvFileName()+".jpg");
        }
        return mArrThumbURL;
    }

    /**
     * Same construction as getThubnailURL, but under the 277x166 folder.
     */
    public ArrayList<String> getVideoImageURL() {
        mArrVideoThumbURL.clear();
        int lastIndex = media.length - 1;
        for (int m = 0; m <= lastIndex; m++) {
            mArrVideoThumbURL.add("http://203.0.113.12/apiupload/tigopush/images/277x166/"+media[m].getMykey() +"/"+media[m].getVideoFlvFileName()+".jpg");
        }
        return mArrVideoThumbURL;
    }

    public ArrayList<String> getAllArtistNames() {
        mArrmykey.clear();
        int lastIndex = media.length - 1;
        for (int m = 0; m <= lastIndex; m++) {
            mArrmykey.add(media[m].getArtist_name());
        }
        return mArrmykey;
    }

    /**
     * Builds one link per item by appending the media id as the m parameter, unencoded. For
     * example, id 42 gives a link ending in ?m=42.
     */
    public ArrayList<String> getAllVideoURLs() {
        mArrVideoURL.clear();
        int lastIndex = media.length - 1;
        for (int m = 0; m <= lastIndex; m++) {
            mArrVideoURL.add("http://203.0.113.12/app/tigopush?m="+media[m].getMedia_id());
        }
        return mArrVideoURL;
    }

    /**
     * Each call goes through getCategory_name, so this also rewrites every item's stored category
     * name without its prefix word.
     */
    public ArrayList<String> getAllVideoCategories() {
        mArrVideoCategory.clear();
        int lastIndex = media.length - 1;
        for (int m = 0; m <= lastIndex; m++) {
            mArrVideoCategory.add(media[m].getCategory_name());
        }
        return mArrVideoCategory;
    }
}
