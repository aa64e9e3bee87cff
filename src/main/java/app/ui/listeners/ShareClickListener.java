/*
 * Opens a system share chooser with a plain-text invite to the app and logs a share event. The
 * invite uses the app name as its title, and its text ends in a link built from the package name.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity;
import com.jalrafen.statusforwhatsapp.videostatus.R;

/**
 * Listener for the share button click.
 * Opens a share chooser to share the app.
 */
public class ShareClickListener implements View.OnClickListener {

    private final HalfVideoPlayActivity activity;

    public ShareClickListener(HalfVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any exception while building or starting the chooser is ignored, so a tap never crashes
        // the screen.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TITLE, activity.getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT,
                    "Download the indian short videos app and share it on your whatsapp group.\nClick: https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            activity.startActivity(Intent.createChooser(intent, "Latest Video Status"));
        } catch (Exception ignored) {
        }
        // Logged outside the try, so the share event is recorded even when the chooser did not
        // open.
        activity.logEvent(activity.getResources().getString(R.string.firebase_video_share));
    }
}
