package app.shortvideo.ui;

import android.view.View;

import com.jalrafen.shortvideo.CategoryVideoActivity;

public class CategoryPlayerListener implements ItemStateListener {
    public final CategoryVideoActivity activity;

    public CategoryPlayerListener(CategoryVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * The visible flag is ignored. Selecting the current item again does not restart it.
     */
    @Override
    public void onItemStateChanged(int viewId, boolean visible) {
        if(activity.selectedPosition==viewId){
            return;
        }
        else {
            CategoryVideoActivity.startVideo(activity, viewId);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible, int viewId) {
        // Only the selected item is paused, whichever way visibility changed.
        if(activity.selectedPosition==viewId){
            activity.player.pause();
        }
    }

    /**
     * After a refresh the spinner is hidden and playback restarts at initialPosition.
     */
    @Override
    public void onRefresh() {
        activity.progressBar.setVisibility(View.GONE);
        CategoryVideoActivity.startVideo(activity, activity.initialPosition);
    }
}
