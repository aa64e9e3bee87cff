package app.shortvideo.ui;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final ThumbnailAdapter listener;
    public final int position;

    public ItemClickListener(ThumbnailAdapter listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    /**
     * Forwards the position captured when this listener was created, not the view's current
     * position.
     */
    @Override
    public void onClick(View v) {
        listener.itemClickListener.onItemClick(position);
    }
}
