package video.model;

import java.util.List;

import e.i.f.t.b_2;

public class VideoPageResponse {

    @b_2("status")
    public Integer status;
    @b_2("error")
    public Boolean error;
    @b_2("response")
    public List<VideoItem> response = null;

    /**
     * VideoItem has the same keys as VideoListResponse.Video. Its tags reuse
     * VideoListResponse.Video.Tag, so changing that class changes both models.
     */
    public class VideoItem {
        @b_2("vid")
        public Integer videoId;
        @b_2("uid")
        public Integer userId;
        @b_2("username")
        public String username;
        @b_2("catid")
        public Integer categoryId;
        @b_2("catname")
        public String categoryName;
        @b_2("url")
        public String url;
        @b_2("views")
        public Integer views;
        @b_2("likes")
        public Integer likes;
        @b_2("share")
        public Integer share;
        @b_2("whatsapp")
        public Integer whatsapp;
        @b_2("downloads")
        public Integer downloads;
        @b_2("tags")
        public List<VideoListResponse.Video.Tag> tags;
    }

}
