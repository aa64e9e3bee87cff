/*
 * Receives pause events from the download library for a category screen and ignores them; the
 * stored activity is never read.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.CategoryVideoActivity;

import com.downloader.OnPauseListener;

public class CategoryLifecycleListener implements OnPauseListener {
    public final CategoryVideoActivity activity;

    public CategoryLifecycleListener(CategoryVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPause() {

    }
}
