/*
 * Start-or-resume hook for downloads on the viral feed; it keeps the activity but does nothing
 * when called.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.ViralVideoActivity;
import com.downloader.OnStartOrResumeListener;

public class ViralVideoCallback implements OnStartOrResumeListener {

    public final ViralVideoActivity activity;

    public ViralVideoCallback(ViralVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartOrResume() {
    }
}
