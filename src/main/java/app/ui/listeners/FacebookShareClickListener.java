/*
 * On a tap, sets com.facebook.katana as the player's share target and shares the player's file if
 * it exists on disk. The promotional share text is then sent in every case.
 */
package app.ui.listeners;

import android.view.View;

import com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import app.shortvideo.config.ApiConfig;

public class FacebookShareClickListener implements View.OnClickListener {
    public final HalfVideoPlayActivity activity;

    public FacebookShareClickListener(HalfVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The package is stored on the activity before either share call runs, and it stays set
        // after the click.
        activity.targetPackage = "com.facebook.katana";
        if (activity.file.exists()) {
            ApiConfig.shareFile(activity,
                    activity.targetPackage,
                    activity.file);
        }
        activity.shareText(activity
                .getResources()
                .getString(R.string.firebase_video_share));
    }
}
