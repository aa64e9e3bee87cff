/*
 * Handles a tap on a feed item's download control by recording the item as the user activity's
 * last selection and starting a download when needed. adapter.listener must be a
 * UserVideoActionHandler, because its activity is the target.
 */
package app.shortvideo.ui;

import android.view.View;

import com.jalrafen.shortvideo.UserVideoActivity;

import app.shortvideo.config.ApiConfig;
import video.model.VideoPageResponse;

import java.io.File;

/**
 * Downloads the item's clip as <url>.mp4 into ApiConfig.funnyVideosDir unless that file already
 * exists. Code 0 is the one FollowingActionListener uses for a plain download.
 */
public class DownloadClickListener implements View.OnClickListener {
    public final VideoFeedAdapter adapter;
    public final VideoPageResponse.VideoItem item;
    public final int index;

    public DownloadClickListener(VideoFeedAdapter adapter, VideoPageResponse.VideoItem item, int index) {
        this.adapter = adapter;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        int videoId = item.videoId;
        // The cast throws ClassCastException if the adapter holds any other listener type.
        UserVideoActivity userVideoActivity = ((UserVideoActionHandler) adapter.listener).activity;
        userVideoActivity.lastSelected = videoId;
        // ApiConfig.currentFile is shared state and is set even when no download starts, so it
        // always names this item's file afterwards.
        ApiConfig.currentFile = new File(ApiConfig.funnyVideosDir.getAbsolutePath() + File.separator + item.url + ".mp4");
        if (!ApiConfig.currentFile.exists()) {
            userVideoActivity.downloadVideo(userVideoActivity, item.url, index, 0);
        }
    }
}
