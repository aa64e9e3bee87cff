/*
 * On a tap, takes the id of the search item at the stored position and opens that video. The
 * adapter's listener must implement SearchListener or the cast throws.
 */
package app.video.adapter;

import android.view.View;

import com.jalrafen.statusforwhatsapp.SeachVideoActivity.SearchListener;

public class SearchVideoClickListener implements View.OnClickListener {

    public final SearchVideoAdapter adapter;
    public final int position;

    public SearchVideoClickListener(SearchVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int videoId = adapter.items.get(position).id;
        ((SearchListener)adapter.listener).openVideo(videoId);
    }
}
