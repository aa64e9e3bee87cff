package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity;

import app.download.PauseListener;

/**
 * Pause callback with an empty onPause, so pausing changes nothing on screen.
 */
public class HalfVideoPauseListener implements PauseListener {
    public final HalfVideoPlayActivity activity;

    public HalfVideoPauseListener(HalfVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPause() {
    }

}
