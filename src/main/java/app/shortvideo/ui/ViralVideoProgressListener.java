/*
 * Shows download progress on the viral screen as a whole-number percentage in percentageText.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.ViralVideoActivity;
import com.downloader.OnProgressListener;
import com.downloader.Progress;

public class ViralVideoProgressListener implements OnProgressListener {

    public final ViralVideoActivity activity;

    public ViralVideoProgressListener(ViralVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(Progress progress) {
        try {
            // Float division then truncation: 2,500 of 10,000 bytes gives 25. A totalBytes of 0
            // gives Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0 rather
            // than throwing.
            int percent = (int) ((float) progress.currentBytes / progress.totalBytes * 100);
            activity.percentageText.setText(percent + " %");
        } catch (Exception ignored) {}
    }
}
