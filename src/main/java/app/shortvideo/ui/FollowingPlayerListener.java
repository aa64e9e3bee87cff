package app.shortvideo.ui;

import android.view.View;

import com.jalrafen.shortvideo.FollowingVideoActivity;

public class FollowingPlayerListener implements ItemStateListener {
    public final FollowingVideoActivity activity;

    public FollowingPlayerListener(FollowingVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position, boolean isLastPage) {
        // Re-selecting the current item is ignored, so the playing video is not restarted.
        if (activity.selectedPosition == position)
            return;
        FollowingVideoActivity.startVideo(activity, position);
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        // Only the selected item's player reacts when its page is released.
        if (activity.selectedPosition == position) {
            activity.player.release();
        }
    }

    @Override
    public void onInitComplete() {
        // After the first layout, the spinner is hidden and playback restarts from initialPosition.
        activity.progressBar.setVisibility(View.GONE);
        FollowingVideoActivity.startVideo(activity, activity.initialPosition);
    }
}
