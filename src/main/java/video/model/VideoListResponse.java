/*
 * Gson maps a JSON page of videos onto this class. It reads a status number, an error flag and a
 * list of videos. Each video carries its ids, uploader and category names, a URL, engagement
 * counts and its tags.
 */
package video.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VideoListResponse {

    @SerializedName("status")
    public Integer status;
    @SerializedName("error")
    public Boolean error;
    @SerializedName("response")
    public List<Video> response = null;

    public class Video {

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
        /**
         * Each tag pairs a numeric id with a display name.
         */
        @SerializedName("tags")
        public List<Tag> tags;

        public class Tag {

            @SerializedName("tid")
            public Integer tagId;
            @SerializedName("name")
            public String name;

        }
    }

}
