/*
 * Start-or-resume hook for downloads on the following feed; it keeps the activity but does nothing
 * when called.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.FollowingVideoActivity;
import com.downloader.OnStartOrResumeListener;

public class FollowingVideoCallback implements OnStartOrResumeListener {

    public final FollowingVideoActivity activity;

    public FollowingVideoCallback(FollowingVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartOrResume() {
    }
}
