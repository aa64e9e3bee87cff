package video.model;

import java.util.List;

import e.i.f.t.b_2;

/**
 * All fields are boxed types or lists, so any of them can be null. response starts as null.
 */
public class VideoListResponse {

    @b_2("status")
    public Integer status;
    @b_2("error")
    public Boolean error;
    @b_2("response")
    public List<Video> response = null;

    /**
     * Video and Tag are non-static inner classes, so each instance holds a reference to its
     * enclosing object. VideoPageResponse also uses Tag for its tags.
     */
    public class Video {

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
        public List<Tag> tags;

        public class Tag {

            @b_2("tid")
            public Integer tagId;
            @b_2("name")
            public String name;

        }
    }

}
