package app.shortvideo.ui;

import com.jalrafen.shortvideo.CategoryVideoActivity;

import e.e.e_2;

/**
 * Keeps a reference to the category screen; its one callback does nothing.
 */
public class CategoryActivityHolder implements e_2 {
    public final CategoryVideoActivity activity;

    public CategoryActivityHolder(CategoryVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {

    }
}
