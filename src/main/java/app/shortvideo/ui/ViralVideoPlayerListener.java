package app.shortvideo.ui;

import android.view.View;

import com.jalrafen.shortvideo.ViralVideoActivity;

public class ViralVideoPlayerListener implements ItemStateListener {

    public final ViralVideoActivity activity;

    public ViralVideoPlayerListener(ViralVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * The isLastPage flag is not used. Reselecting the item already playing does not restart it.
     */
    @Override
    public void onPageSelected(int position, boolean isLastPage) {
        if(activity.lastPosition==position){
            return;
        }
        else {
            ViralVideoActivity.playAt(activity, position);
        }
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        // Pauses only the current item, whichever way the pager moved.
        if(activity.lastPosition==position){
            activity.player.pause();
        }
    }

    /**
     * Hides the spinner and starts playback at startPosition.
     */
    @Override
    public void onInitComplete() {
        activity.progressBar.setVisibility(View.GONE);
        ViralVideoActivity.playAt(activity, activity.startPosition);
    }
}
