package app.shortvideo.ui;

import com.jalrafen.shortvideo.CategoryVideoActivity;

import e.e.c_2;

/**
 * Holds the activity, but its onPause does nothing.
 */
public class CategoryLifecycleListener implements c_2 {
    public final CategoryVideoActivity activity;

    public CategoryLifecycleListener(CategoryVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPause() {

    }
}
