/*
 * Gson reads a page of video items with status and error fields, in the same shape as
 * VideoListResponse. Its tags use VideoListResponse.Video.Tag, so both responses hold tags in one
 * type.
 */
package video.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VideoPageResponse {

    @SerializedName("status")
    public Integer status;
    @SerializedName("error")
    public Boolean error;
    @SerializedName("response")
    public List<VideoItem> response = null;

    /**
     * Has the same fields and JSON keys as VideoListResponse.Video, but it is a separate type, so
     * values of one cannot be assigned to the other.
     */
    public class VideoItem {
        @SerializedName("vid")
        public Integer videoId;
        @SerializedName("uid")
        public Integer userId;
        @SerializedName("username")
        public String username;
        @SerializedName("catid")
        public Integer categoryId;
        @SerializedName("catname")
        public String categoryName;
        @SerializedName("url")
        public String url;
        @SerializedName("views")
        public Integer views;
        @SerializedName("likes")
        public Integer likes;
        @SerializedName("share")
        public Integer share;
        @SerializedName("whatsapp")
        public Integer whatsapp;
        @SerializedName("downloads")
        public Integer downloads;
        @SerializedName("tags")
        public List<VideoListResponse.Video.Tag> tags;
    }

}
