package app.video.adapter;

import android.view.View;

import com.jalrafen.statusforwhatsapp.VideoSaved.VideoSavedListener;

public class SavedVideoClickListener implements View.OnClickListener {

    public final SavedVideoAdapter adapter;
    public final int position;

    public SavedVideoClickListener(SavedVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The item's vid field is passed on as the video id. The adapter's listener must be a
        // VideoSavedListener or the cast throws.
        int videoId = adapter.items.get(position).vid;
        ((VideoSavedListener)adapter.listener).openVideo(videoId);

    }

}
