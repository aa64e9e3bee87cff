package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity;

import com.downloader.OnStartOrResumeListener;

/**
 * Start-or-resume callback with an empty body, so starting a download changes nothing on screen.
 */
public class HalfVideoNoOpListener implements OnStartOrResumeListener {
    public final HalfVideoPlayActivity activity;

    public HalfVideoNoOpListener(HalfVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartOrResume() {
    }
}
