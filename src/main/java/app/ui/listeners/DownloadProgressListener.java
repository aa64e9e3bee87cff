/*
 * Turns each download progress event into a whole-number percentage and writes it to the player
 * screen's progress text.
 */
package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

public class DownloadProgressListener implements OnProgressListener {
    public final HalfVideoPlayActivity activity;

    public DownloadProgressListener(HalfVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(Progress progressEvent) {
        try {
            // The percentage is truncated, not rounded. For example, 512 of 2048 bytes gives 0.25
            // * 100 = 25, which is shown as "25 %".
            int progress = (int) ((progressEvent.currentBytes * 1.0f
            / progressEvent.totalBytes) * 100);
            activity.progressText.setText(progress + " %");
        } catch (Exception e) {
        }
    }
}
