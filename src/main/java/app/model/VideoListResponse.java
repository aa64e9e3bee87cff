/*
 * Gson target for paged video lists from the v4 endpoints. Each item carries its ids, name, url,
 * category and subcategory labels, and its view, like and download counts. Both classes implement
 * Serializable because a response can only be written out if its items can be too.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoListResponse implements Serializable {

    @SerializedName("status")
    public Integer status;
    @SerializedName("error")
    public Boolean error;
    @SerializedName("response")
    public ArrayList<VideoItem> response = null;


    public class VideoItem implements Serializable {

        @SerializedName("vid")
        public Integer videoId;

        @SerializedName("name")
        public String name;

        @SerializedName("url")
        public String url;

        @SerializedName("catid")
        public Integer catId;

        @SerializedName("category")
        public String category;

        @SerializedName("subid")
        public Integer subId;

        @SerializedName("subcategory")
        public String subCategory;

        @SerializedName("views")
        public Integer views;

        @SerializedName("likes")
        public Integer likes;

        @SerializedName("downloads")
        public Integer downloads;

    }
}
