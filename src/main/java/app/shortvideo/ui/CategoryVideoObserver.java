/*
 * Feeds each new paged list from the observed LiveData into activity.adapter; the value must be a
 * PagedList, or the raw cast throws.
 */
package app.shortvideo.ui;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.jalrafen.shortvideo.CategoryVideoActivity;

public class CategoryVideoObserver implements Observer {
    public final CategoryVideoActivity activity;

    public CategoryVideoObserver(CategoryVideoActivity activity) { this.activity = activity; }

    @Override
    public void onChanged(Object o) {
        activity.adapter.submitList((PagedList<Object>)o);
    }
}
