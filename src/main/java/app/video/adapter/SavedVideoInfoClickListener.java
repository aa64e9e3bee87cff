package app.video.adapter;

import android.view.View;

import com.jalrafen.statusforwhatsapp.VideoSaved.VideoSavedListener;

public class SavedVideoInfoClickListener implements View.OnClickListener {

    public final SavedVideoAdapter adapter;
    public final int position;

    public SavedVideoInfoClickListener(SavedVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The categoryId field goes out as the category id and category as the category name, in
        // that order.
        String categoryId = String.valueOf(adapter.items.get(position).categoryId);
        String categoryName = adapter.items.get(position).category;
        ((VideoSavedListener)adapter.listener).openCategory(categoryId, categoryName);
    }

}
