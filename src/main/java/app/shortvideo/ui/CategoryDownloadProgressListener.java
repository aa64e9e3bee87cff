/*
 * A download progress callback that writes the percentage done into the category screen's
 * percentageText each time progress is reported.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.CategoryVideoActivity;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

public class CategoryDownloadProgressListener implements OnProgressListener {

    public final CategoryVideoActivity activity;

    public CategoryDownloadProgressListener(CategoryVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(Progress progress) {
        // Any exception, for instance from a text view that is not there, is dropped here and
        // never passed back to the downloader.
        try {

            // Float division, then truncation: 25 of 200 bytes give "12 %". A total of 0 yields NaN or
            // Infinity, not an exception.
            activity.percentageText.setText(((int) ((((float) progress.currentBytes) / progress.totalBytes) * 100.0f)) + " %");
        } catch (Exception unused) {
        }
    }
}
