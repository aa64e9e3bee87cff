/*
 * Forwards a click on one thumbnail to the adapter's itemClickListener, using the position
 * captured when this listener was created rather than one read at click time.
 */
package app.shortvideo.ui;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final ThumbnailAdapter adapter;
    public final int position;

    public ItemClickListener(ThumbnailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(position);
    }
}
