/*
 * Pause hook for downloads on the following feed; onPause is empty, so a paused download changes
 * nothing on screen.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.FollowingVideoActivity;
import com.downloader.OnPauseListener;

public class FollowingVideoPauseListener implements OnPauseListener {

    public final FollowingVideoActivity activity;

    public FollowingVideoPauseListener(FollowingVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPause() {
    }
}
