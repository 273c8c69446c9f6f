/*
 * Gson model for a live media reply. The object under the JSON key OK becomes a
 * GetLiveStatusDetails holding a count and an array of LiveMediaDetails. Each list getter walks
 * that array in order and copies one field of every item into a new list, stores it in the
 * matching public field and returns it, so all lists line up index by index with the array. A list
 * field stays null until its getter has run, and every list getter needs media to be present.
 */
package com.NORLAVIA.tv.modal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetLiveMediaDetails {

    @SerializedName("OK")
    public GetLiveStatusDetails status;

    public GetLiveStatusDetails getStatus() {
        return status;
    }

    public void setStatus(GetLiveStatusDetails status) {
        this.status = status;
    }

    public class GetLiveStatusDetails {

        /**
         * These public lists only hold the result of the last getter call. Each getter assigns a
         * new list rather than clearing the old one, so a list a caller obtained earlier keeps its
         * earlier contents.
         */
        public ArrayList<String> mArrmediaCategoryName;
        /**
         * Kept as the string from the JSON and not parsed; nothing here checks it against
         * media.length.
         */
        private String count;
        public ArrayList<String> mArrMediaIds;
        public ArrayList<String> mArrmediaTitles;
        public ArrayList<String> mArrisChargeable;
        public ArrayList<String> mArrcategoryids;
        public ArrayList<String> mArrtimesviewed;
        public ArrayList<String> mArrmediaurl;
        public ArrayList<String> mArrmediaThubnail;
        public ArrayList<String> mArrmediaBigThubnail;
        /**
         * Filled by Gson from the media array. If the reply has no such array it stays null, and
         * every list getter then throws on media.length.
         */
        private LiveMediaDetails[] media;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * With three items lastIndex is 2 and the loop runs for m = 0, 1 and 2, giving three ids
         * in array order. With an empty array lastIndex is -1, the loop never runs and an empty
         * list is returned. Every getter below uses this same walk.
         */
        public ArrayList<String> getAllmedia_ids() {
            mArrMediaIds = new ArrayList<String>();

            int lastIndex = media.length - 1;

            for (int m = 0; m <= lastIndex; m++) {
                mArrMediaIds.add(media[m].getMedia_id());
            }

            return mArrMediaIds;
        }

        public ArrayList<String> getmArrisChargeable() {
            mArrisChargeable = new ArrayList<String>();

            int lastIndex = media.length - 1;

            for (int m = 0; m <= lastIndex; m++) {
                mArrisChargeable.add(media[m].getIs_chargeable());
            }

            return mArrisChargeable;
        }

        public ArrayList<String> getAllmedia_Titles() {
            mArrmediaTitles = new ArrayList<String>();
            int lastIndex = media.length - 1;
            for (int m = 0; m <= lastIndex; m++) {
                mArrmediaTitles.add(media[m].getMedia_title());
            }
            return mArrmediaTitles;
        }

        /**
         * Reads each item through getCategory_id, which returns the categoty_id field filled from
         * the JSON.
         */
        public ArrayList<String> getAllCategory_ids() {
            mArrcategoryids = new ArrayList<String>();
            int lastIndex = media.length - 1;
            for (int m = 0; m <= lastIndex; m++) {
                mArrcategoryids.add(media[m].getCategory_id());
            }
            return mArrcategoryids;
        }

        public ArrayList<String> getAllTimesViewed() {
            mArrtimesviewed = new ArrayList<String>();
            int lastIndex = media.length - 1;
            for (int m = 0; m <= lastIndex; m++) {
                mArrtimesviewed.add(media[m].getTimes_viewed());
            }
            return mArrtimesviewed;
        }

        public ArrayList<String> getAllmediaURL() {
            mArrmediaurl = new ArrayList<String>();
            int lastIndex = media.length - 1;
            for (int m = 0; m <= lastIndex; m++) {
                mArrmediaurl.add(media[m].getUrl());
            }
            return mArrmediaurl;
        }

        public ArrayList<String> getAllmediaThumbs() {
            mArrmediaThubnail = new ArrayList<String>();
            int lastIndex = media.length - 1;
            for (int m = 0; m <= lastIndex; m++) {
                mArrmediaThubnail.add(media[m].getThumbnail());
            }
            return mArrmediaThubnail;
        }

        public ArrayList<String> getAllmediaBigThumbs() {
            mArrmediaBigThubnail = new ArrayList<String>();
            int lastIndex = media.length - 1;
            for (int m = 0; m <= lastIndex; m++) {
                mArrmediaBigThubnail.add(media[m].getBigThumbnail());
            }
            return mArrmediaBigThubnail;
        }

        public ArrayList<String> getAllCategoryNames() {
            mArrmediaCategoryName = new ArrayList<String>();

            int lastIndex = media.length - 1;

            for (int m = 0; m <= lastIndex; m++) {
                mArrmediaCategoryName.add(media[m].getCategory_name());
            }

            return mArrmediaCategoryName;
        }

        /**
         * Holds one live item as parsed by Gson. Gson matches the private fields to JSON keys by
         * name, so renaming a field changes which key it reads.
         */
        public class LiveMediaDetails {

            private String media_id;
            // field name matches the JSON key
            private String categoty_id;
            private String media_title;
            private String times_viewed;
            private String category_name;
            private String is_chargeable;
            private String url;
            private String thumbnail;
            private String bigThumbnail;

            public String getBigThumbnail() {
                return bigThumbnail;
            }

            public void setBigThumbnail(String bigThumbnail) {
                this.bigThumbnail = bigThumbnail;
            }

            public String getIs_chargeable() {
                return is_chargeable;
            }

            public void setIs_chargeable(String is_chargeable) {
                this.is_chargeable = is_chargeable;
            }

            public String getCategory_name() {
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

            public String getCategory_id() {
                return categoty_id;
            }

            public void setCategory_id(String categoty_id) {
                this.categoty_id = categoty_id;
            }

            public String getTimes_viewed() {
                return times_viewed;
            }

            public void setTimes_viewed(String times_viewed) {
                this.times_viewed = times_viewed;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

        }
    }
}
