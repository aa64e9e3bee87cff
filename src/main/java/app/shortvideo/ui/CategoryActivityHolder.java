/*
 * Keeps a final reference to a category video activity and is registered as the downloader's
 * start-or-resume listener.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.CategoryVideoActivity;

import com.downloader.OnStartOrResumeListener;

public class CategoryActivityHolder implements OnStartOrResumeListener {
    public final CategoryVideoActivity activity;

    public CategoryActivityHolder(CategoryVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartOrResume() {

    }
}
