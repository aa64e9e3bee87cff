package app.shortvideo.ui;

import android.view.View;

import com.jalrafen.shortvideo.ViralVideoActivity;

public class ViralVideoPlayerListener implements ItemStateListener {

    public final ViralVideoActivity activity;

    public ViralVideoPlayerListener(ViralVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * The visible flag is not used. Reselecting the item already playing does not restart it.
     */
    @Override
    public void onItemStateChanged(int viewId, boolean visible) {
        if(activity.lastPosition==viewId){
            return;
        }
        else {
            ViralVideoActivity.playAt(activity, viewId);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible, int viewId) {
        // Pauses only the current item, for both the visible and the hidden event.
        if(activity.lastPosition==viewId){
            activity.player.pause();
        }
    }

    /**
     * Hides the spinner and starts playback at startPosition.
     */
    @Override
    public void onRefresh() {
        activity.progressBar.setVisibility(View.GONE);
        ViralVideoActivity.playAt(activity, activity.startPosition);
    }
}
