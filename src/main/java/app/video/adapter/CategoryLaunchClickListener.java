/*
 * On a tap, reads the grid item at the stored position and opens its category by id, as text, and
 * name. The adapter's listener must implement CategoryLaunchListener or the cast throws.
 */
package app.video.adapter;

import android.view.View;

import app.ui.listeners.CategoryLaunchListener;

public class CategoryLaunchClickListener implements View.OnClickListener {

    public final CategoryGridAdapter adapter;
    public final int position;

    public CategoryLaunchClickListener(CategoryGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String categoryId = String.valueOf(adapter.items.get(position).id);
        String categoryName = adapter.items.get(position).name;
        ((CategoryLaunchListener)adapter.listener).openCategory(categoryId, categoryName);
    }

}
