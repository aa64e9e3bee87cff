package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity;

import app.download.ProgressEvent;
import app.download.ProgressListener;

public class DownloadProgressListener implements ProgressListener {
    public final HalfVideoPlayActivity activity;

    public DownloadProgressListener(HalfVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(ProgressEvent progressEvent) {
        try {
            // 1.0f forces float division, so 512 of 2048 bytes gives 25. A totalBytes of 0 gives
            // Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
            int progress = (int) ((progressEvent.bytesRead * 1.0f
            / progressEvent.totalBytes) * 100);
            activity.progressText.setText(progress + " %");
        } catch (Exception e) {
        }
    }
}
