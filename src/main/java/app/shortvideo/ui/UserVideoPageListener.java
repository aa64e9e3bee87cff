package app.shortvideo.ui;

import android.view.View;

import com.jalrafen.shortvideo.UserVideoActivity;

/**
 * Links page events in the user video feed to playback in UserVideoActivity.
 */
public class UserVideoPageListener implements ItemStateListener {

    public final UserVideoActivity activity;

    public UserVideoPageListener(UserVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemStateChanged(int productState, boolean isSelected) {
        // Selecting the page that is already current is ignored, so its playback does not restart.
        if (activity.currentPosition == productState) return;
        UserVideoActivity.playVideoAt(activity, productState);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, int userState) {
        // Only the current page pauses when it is released.
        if (activity.currentPosition == userState) {
            activity.player.pause();
        }
    }

    @Override
    public void onRefresh() {
        // The loading view is hidden before playback starts at pendingPosition.
        activity.loadingView.setVisibility(View.GONE);
        UserVideoActivity.playVideoAt(activity, activity.pendingPosition);
    }
}
