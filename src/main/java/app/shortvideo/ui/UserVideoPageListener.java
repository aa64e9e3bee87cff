/*
 * Page callbacks for the user video pager. Selecting a new page plays it, releasing the current
 * page pauses the player, and finishing setup hides the loading view and plays pendingPosition.
 */
package app.shortvideo.ui;

import android.view.View;

import com.jalrafen.shortvideo.UserVideoActivity;

public class UserVideoPageListener implements ItemStateListener {

    public final UserVideoActivity activity;

    public UserVideoPageListener(UserVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position, boolean isLastPage) {
        // Reselecting the page that is already current is ignored, so playback does not restart.
        if (activity.currentPosition == position) return;
        UserVideoActivity.playVideoAt(activity, position);
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        // Only the current page pauses when it is released.
        if (activity.currentPosition == position) {
            activity.player.pause();
        }
    }

    @Override
    public void onInitComplete() {
        activity.loadingView.setVisibility(View.GONE);
        // pendingPosition must be set before setup completes, because it is the first page played.
        UserVideoActivity.playVideoAt(activity, activity.pendingPosition);
    }
}
