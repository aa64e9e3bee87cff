/*
 * Declares the Retrofit endpoints of the video backend: nearly every method is a form-encoded POST
 * that sends the caller's Authorization header and returns a Call to execute or enqueue. The v3
 * group answers with video.model types, while unqualified names mean the app.model types imported
 * here. Paths without a leading slash resolve under the base URL's path; paths with one resolve
 * from the host root.
 */
package app.network;

import app.model.CategoryResponse;
import app.model.SearchResponse;
import app.model.SpecialTagResponse;
import app.model.StatusResponse;
import app.model.TagResponse;
import app.model.VideoListResponse;
import video.model.VideoPageResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface VideoApi {

    // v3 endpoints

    @FormUrlEncoded
    @POST("api/v3/getFollowingVideos")
    Call<video.model.VideoListResponse> fetchFollowingVideos(@Header("Authorization") String auth, @Field("page") String page, @Field("timestamp") long timestamp, @Field("uids") String userIds);

    /**
     * Sends a vids string of video ids with the page, and the long timestamp as its decimal text.
     */
    @FormUrlEncoded
    @POST("api/v3/getRandomVideos")
    Call<video.model.VideoListResponse> fetchRandomVideosV3(@Header("Authorization") String auth, @Field("page") String page, @Field("timestamp") long timestamp, @Field("vids") String videoIds);

    /**
     * catid is a long here, while the v4 category calls send it as a String.
     */
    @FormUrlEncoded
    @POST("api/v3/getCategoryVideos")
    Call<video.model.VideoListResponse> fetchVideosByCategory(@Header("Authorization") String auth, @Field("page") String page, @Field("catid") long categoryId);

    /**
     * The like, unlike, share, downloads, view and whatsapp calls each post only the integer vid
     * and return a video.model StatusResponse.
     */
    @FormUrlEncoded
    @POST("api/v3/like")
    Call<video.model.StatusResponse> likeVideoV3(@Header("Authorization") String auth, @Field("vid") int videoId);

    @FormUrlEncoded
    @POST("api/v3/unlike")
    Call<video.model.StatusResponse> unlikeVideoV3(@Header("Authorization") String auth, @Field("vid") int videoId);

    @FormUrlEncoded
    @POST("api/v3/share")
    Call<video.model.StatusResponse> shareVideo(@Header("Authorization") String auth, @Field("vid") int videoId);

    @FormUrlEncoded
    @POST("api/v3/downloads")
    Call<video.model.StatusResponse> recordDownloadV3(@Header("Authorization") String auth, @Field("vid") int videoId);

    @FormUrlEncoded
    @POST("api/v3/view")
    Call<video.model.StatusResponse> recordViewV3(@Header("Authorization") String auth, @Field("vid") int videoId);

    @FormUrlEncoded
    @POST("api/v3/whatsapp")
    Call<video.model.StatusResponse> shareVideoOnWhatsapp(@Header("Authorization") String auth, @Field("vid") int videoId);

    /**
     * Unlike the v4 report, this sends the video id under the id key, not vid.
     */
    @FormUrlEncoded
    @POST("api/v3/report")
    Call<video.model.StatusResponse> reportVideoV3(@Header("Authorization") String auth, @Field("id") String videoId, @Field("type") String type, @Field("des") String description);

    /**
     * Returns video.model.VideoPageResponse rather than a list response, and pages by uid.
     */
    @FormUrlEncoded
    @POST("api/v3/getUserVideos")
    Call<VideoPageResponse> fetchUserVideos(@Header("Authorization") String auth, @Field("page") String page, @Field("uid") long userId);


    // v4 endpoints

    @FormUrlEncoded
    @POST("api/v4/getNewVideos")
    Call<VideoListResponse> fetchNewVideos(@Header("Authorization") String auth, @Field("page") String page, @Field("tag") int tagId);

    /**
     * Sends the same page and tag fields as fetchNewVideos; only the path differs.
     */
    @FormUrlEncoded
    @POST("api/v4/getOldVideos")
    Call<VideoListResponse> fetchOldVideos(@Header("Authorization") String auth, @Field("page") String page, @Field("tag") int tagId);

    /**
     * The leading slash means this resolves from the host root and drops any path in the base URL,
     * unlike the v3 getRandomVideos path.
     */
    @FormUrlEncoded
    @POST("/api/v4/getRandomVideos")
    Call<VideoListResponse> fetchRandomVideos(@Header("Authorization") String auth, @Field("page") String page, @Field("tag") int tagId);

    /**
     * date is passed through as caller-formatted text; the interface does no date conversion.
     */
    @FormUrlEncoded
    @POST("/api/v4/getTrending")
    Call<VideoListResponse> fetchTrendingVideos(@Header("Authorization") String auth, @Field("page") String page, @Field("date") String date, @Field("tag") int tagId);

    /**
     * Language variants filter by subid and category variants by catid; both ids are sent as
     * strings, with tag alongside.
     */
    @FormUrlEncoded
    @POST("/api/v4/getNewVideoByLanguage")
    Call<VideoListResponse> fetchNewVideosByLanguage(@Header("Authorization") String auth, @Field("page") String page, @Field("subid") String subId, @Field("tag") int tagId);

    @FormUrlEncoded
    @POST("/api/v4/getNewVideoByCategory")
    Call<VideoListResponse> fetchNewVideosByCategory(@Header("Authorization") String auth, @Field("page") String page, @Field("catid") String catId, @Field("tag") int tagId);

    @FormUrlEncoded
    @POST("/api/v4/getOldVideoByCategory")
    Call<VideoListResponse> fetchOldVideosByCategory(@Header("Authorization") String auth, @Field("page") String page, @Field("catid") String catId, @Field("tag") int tagId);

    @FormUrlEncoded
    @POST("/api/v4/getOldVideoByLanguage")
    Call<VideoListResponse> fetchOldVideosByLanguage(@Header("Authorization") String auth, @Field("page") String page, @Field("subid") String subId, @Field("tag") int tagId);

    /**
     * Not form-encoded and has no fields, so Retrofit posts an empty body and only the
     * Authorization header carries data.
     */
    @POST("api/v4/getCategory")
    Call<CategoryResponse> fetchCategories(@Header("Authorization") String auth);

    @FormUrlEncoded
    @POST("/api/v4/getPopularVideoByLanguage")
    Call<VideoListResponse> fetchPopularVideosByLanguage(@Header("Authorization") String auth, @Field("page") String page, @Field("subid") String subId, @Field("tag") int tagId);

    @FormUrlEncoded
    @POST("/api/v4/getPopularVideoByCategory")
    Call<VideoListResponse> fetchPopularVideosByCategory(@Header("Authorization") String auth, @Field("page") String page, @Field("catid") String catId, @Field("tag") int tagId);

    /**
     * Takes only tag, while searchVideos adds the name text; both return id and name pairs.
     */
    @FormUrlEncoded
    @POST("/api/v4/searchdefault")
    Call<SearchResponse> searchDefault(@Header("Authorization") String auth, @Field("tag") int tagId);

    @FormUrlEncoded
    @POST("/api/v4/search")
    Call<SearchResponse> searchVideos(@Header("Authorization") String auth, @Field("name") String name, @Field("tag") int tagId);

    /**
     * A single-id lookup still comes back in the list response, so the video is found inside its
     * response list.
     */
    @FormUrlEncoded
    @POST("/api/v4/getVideoById")
    Call<VideoListResponse> fetchVideoById(@Header("Authorization") String auth, @Field("vid") String videoId);

    /**
     * Mirrors fetchTrendingVideos field for field under a different path.
     */
    @FormUrlEncoded
    @POST("/api/v4/getPopular")
    Call<VideoListResponse> fetchPopularVideos(@Header("Authorization") String auth, @Field("page") String page, @Field("date") String date, @Field("tag") int tagId);

    /**
     * These v4 actions return the app.model StatusResponse, whose status is a string.
     */
    @FormUrlEncoded
    @POST("/api/v4/like")
    Call<StatusResponse> likeVideo(@Header("Authorization") String auth, @Field("vid") int videoId);

    @FormUrlEncoded
    @POST("/api/v4/unlike")
    Call<StatusResponse> unlikeVideo(@Header("Authorization") String auth, @Field("vid") int videoId);

    /**
     * Posts to download, singular, while the v3 path is downloads.
     */
    @FormUrlEncoded
    @POST("/api/v4/download")
    Call<StatusResponse> recordDownload(@Header("Authorization") String auth, @Field("vid") int videoId);

    @FormUrlEncoded
    @POST("/api/v4/view")
    Call<StatusResponse> recordView(@Header("Authorization") String auth, @Field("vid") int videoId);

    /**
     * vid is a String here, although the like and view calls send an int.
     */
    @FormUrlEncoded
    @POST("/api/v4/report")
    Call<StatusResponse> reportVideo(@Header("Authorization") String auth, @Field("vid") String videoId, @Field("type") String type, @Field("des") String description);

    /**
     * Sends search text together with an int vid and the tag.
     */
    @FormUrlEncoded
    @POST("/api/v4/getRelatedVideos")
    Call<VideoListResponse> fetchRelatedVideos(@Header("Authorization") String auth, @Field("search") String search, @Field("vid") int videoId, @Field("tag") int tagId);

    /**
     * Keyed by tid instead of tag and has no tag field; the sub-tag variant below sends a String
     * stid.
     */
    @FormUrlEncoded
    @POST("/api/v4/getSpecialTagVideos")
    Call<VideoListResponse> fetchSpecialTagVideos(@Header("Authorization") String auth, @Field("page") String page, @Field("tid") int tagId);

    @FormUrlEncoded
    @POST("/api/v4/getSpecialSubTagVideos")
    Call<VideoListResponse> fetchSpecialSubTagVideos(@Header("Authorization") String auth, @Field("page") String page, @Field("stid") String subTagId);

    /**
     * Both tag listings post a tid; this one returns SpecialTagResponse items, and the next
     * returns TagResponse items whose image may be any JSON type.
     */
    @FormUrlEncoded
    @POST("/api/v4/getSpecialTag")
    Call<SpecialTagResponse> fetchSpecialTags(@Header("Authorization") String auth, @Field("tid") int tagId);

    @FormUrlEncoded
    @POST("/api/v4/getSpecialSubTag")
    Call<TagResponse> fetchSpecialSubTags(@Header("Authorization") String auth, @Field("tid") int tagId);

}
