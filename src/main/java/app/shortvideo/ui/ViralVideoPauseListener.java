/*
 * Pause hook for downloads on the viral feed; onPause is empty, so a paused download changes
 * nothing on screen.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.ViralVideoActivity;
import com.downloader.OnPauseListener;

public class ViralVideoPauseListener implements OnPauseListener {

    public final ViralVideoActivity activity;

    public ViralVideoPauseListener(ViralVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPause() {
    }
}
