/*
 * WhatsApp button of a user-video feed row. It follows the same steps as the share button but
 * sends the existing file straight to the WhatsApp package, or asks the activity for a download
 * under its own code.
 */
package app.shortvideo.ui;

import android.view.View;

import com.jalrafen.shortvideo.UserVideoActivity;

import app.shortvideo.config.ApiConfig;
import video.model.VideoPageResponse;

import java.io.File;

/**
 * WhatsApp share: <url>.mp4 is shared directly if it exists in funnyVideosDir; otherwise it is
 * downloaded with code 2, matching FollowingActionListener.onWhatsappClicked.
 */
public class UserVideoWhatsappClickListener implements View.OnClickListener {

    public final VideoFeedAdapter adapter;
    public final VideoPageResponse.VideoItem item;
    public final int index;

    public UserVideoWhatsappClickListener(VideoFeedAdapter adapter, VideoPageResponse.VideoItem item, int index) {
        this.adapter = adapter;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
         int videoId = item.videoId;
         UserVideoActivity userVideoActivity = ((UserVideoActionHandler) adapter.listener).activity;
         userVideoActivity.lastSelected = videoId;
         // Replaces the shared currentFile, so a share tap made before this one no longer points
         // at its own clip.
         ApiConfig.currentFile = new File(ApiConfig.funnyVideosDir.getAbsolutePath() + File.separator + item.url + ".mp4");
         if (ApiConfig.currentFile.exists()) {
             // The intent is addressed to the WhatsApp package directly; if that app is not
             // installed, startActivity throws and nothing here catches it.
             ApiConfig.shareToWhatsapp(userVideoActivity, ApiConfig.currentFile);
         } else {
             userVideoActivity.downloadVideo(userVideoActivity, item.url, index, 2);
         }
    }
}
