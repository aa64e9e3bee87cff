/*
 * Writes the download's whole-number percentage into the following video activity's percentage
 * text on each progress event.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.FollowingVideoActivity;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

public class DownloadProgressListener implements OnProgressListener {
    public final FollowingVideoActivity activity;

    public DownloadProgressListener(FollowingVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(Progress event) {
        // Any exception while computing or showing the percentage is swallowed, so a progress
        // update does not end the callback with an error.
        try {
            // The float cast keeps the fraction: currentBytes = 512 and totalBytes = 2048 give 25 %.
            int percent = (int) ((event.currentBytes / (float) event.totalBytes) * 100);
            activity.percentageText.setText(percent + " %");
        } catch (Exception ignored) {

        }
    }
}
