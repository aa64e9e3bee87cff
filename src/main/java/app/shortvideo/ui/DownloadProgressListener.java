package app.shortvideo.ui;

import com.jalrafen.shortvideo.FollowingVideoActivity;

import e.e.d_2;
import e.e.h_2;

public class DownloadProgressListener implements d_2 {
    public final FollowingVideoActivity activity;

    public DownloadProgressListener(FollowingVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h_2 event) {
        try {
            // The float cast keeps the fraction: b = 512 and c = 2048 give 25 %.
            int percent = (int) ((event.b / (float) event.c) * 100);
            activity.percentageText.setText(percent + " %");
        } catch (Exception ignored) {

        }
    }
}
