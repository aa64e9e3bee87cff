/*
 * A click listener that does nothing; the adapter argument is not stored.
 */
package app.shortvideo.ui;

import android.view.View;

public class PlaceholderClickListener implements View.OnClickListener {
    public PlaceholderClickListener(VideoFeedAdapter videoFeedAdapter) {
    }

    @Override
    public void onClick(View view) {

    }
}
