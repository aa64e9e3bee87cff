/*
 * Handles a tap on one category row. At click time, not at construction, it looks up the item at
 * the stored position in the adapter's list and passes its numeric id as text, then its name, to
 * the adapter's CategoryListener.
 */
package app.video.adapter;

import android.view.View;

public class CategoryClickListener implements View.OnClickListener {

    public final CategoryListAdapter adapter;
    public final int position;

    public CategoryClickListener(CategoryListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String categoryId = String.valueOf(adapter.items.get(position).id);
        String categoryName = adapter.items.get(position).name;
        adapter.listener.onCategoryClick(categoryId, categoryName);
    }

}
