package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import app.data.LikeCallback;

/**
 * Listener for like state changes.
 * Updates the like button icon based on the current state.
 */
public class LikeStateListener implements LikeCallback {

    private final HalfVideoPlayActivity activity;

    public LikeStateListener(HalfVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean liked) {
        // A liked video shows the unlike drawable and an unliked one the like drawable. Both
        // branches set an image, so the icon always follows the latest state.
        if (liked) {
            activity.likeButton.setImageResource(R.drawable.unlike);
        } else {
            activity.likeButton.setImageResource(R.drawable.like);
        }
    }
}
