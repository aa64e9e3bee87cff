/*
 * Download pause callback for the player screen. Its body is empty, so a pause changes no state or
 * view.
 */
package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity;

import com.downloader.OnPauseListener;

public class HalfVideoPauseListener implements OnPauseListener {
    public final HalfVideoPlayActivity activity;

    public HalfVideoPauseListener(HalfVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPause() {
    }

}
