package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity;

import app.download.Callback;

/**
 * Completion callback with an empty onComplete, so completing changes nothing on screen.
 */
public class HalfVideoNoOpListener implements Callback {
    public final HalfVideoPlayActivity activity;

    public HalfVideoNoOpListener(HalfVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
    }
}
