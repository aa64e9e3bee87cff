/*
 * Share button of a user-video feed row. It records the tapped video on the activity, points
 * ApiConfig.currentFile at the clip's local copy, and shares that copy through the system chooser
 * when it exists; if it does not, it asks the activity to download it first.
 */
package app.shortvideo.ui;

import android.view.View;

import com.jalrafen.shortvideo.UserVideoActivity;

import app.shortvideo.config.ApiConfig;
import video.model.VideoPageResponse;

import java.io.File;

/**
 * Shares the item's clip directly if <url>.mp4 exists in funnyVideosDir; otherwise downloads it
 * with code 1, the same code FollowingActionListener uses for share.
 */
public class UserVideoShareClickListener implements View.OnClickListener {
    public final VideoFeedAdapter adapter;
    public final VideoPageResponse.VideoItem item;
    public final int index;

    public UserVideoShareClickListener(VideoFeedAdapter adapter, VideoPageResponse.VideoItem item, int index) {
        this.adapter = adapter;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        int videoId = item.videoId;
        UserVideoActivity userVideoActivity = ((UserVideoActionHandler) adapter.listener).activity;
        // Recorded before either branch, whether the file is shared now or downloaded first.
        userVideoActivity.lastSelected = videoId;
        // funnyVideosDir must be set before any tap. The file name is item.url plus .mp4, so a url
        // of abc maps to abc.mp4 inside that folder.
        ApiConfig.currentFile = new File(ApiConfig.funnyVideosDir.getAbsolutePath() + File.separator + item.url + ".mp4");
        if (ApiConfig.currentFile.exists()) {
            ApiConfig.shareFile(userVideoActivity, ApiConfig.currentFile);
        } else {
            userVideoActivity.downloadVideo(userVideoActivity, item.url, index, 1);
        }
    }
}
