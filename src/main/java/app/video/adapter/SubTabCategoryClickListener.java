/*
 * On a tap, reads the SpecialTagAdapter item at the stored position and calls openCategory on its
 * listener, cast to SubTabCategoryListener. The name is passed first and the id, as text, second.
 */
package app.video.adapter;

import android.view.View;

import app.ui.listeners.SubTabCategoryListener;

public class SubTabCategoryClickListener implements View.OnClickListener {

    public final SpecialTagAdapter adapter;
    public final int position;

    public SubTabCategoryClickListener(SpecialTagAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String categoryId = String.valueOf(adapter.items.get(position).id);
        String categoryName = adapter.items.get(position).name;
        ((SubTabCategoryListener) adapter.listener).openCategory(categoryName, categoryId);
    }

}
