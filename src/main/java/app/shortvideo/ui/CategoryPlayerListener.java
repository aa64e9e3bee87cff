package app.shortvideo.ui;

import android.view.View;

import com.jalrafen.shortvideo.CategoryVideoActivity;

public class CategoryPlayerListener implements ItemStateListener {
    public final CategoryVideoActivity activity;

    public CategoryPlayerListener(CategoryVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * The isLastPage flag is ignored. Selecting the current item again does not restart it.
     */
    @Override
    public void onPageSelected(int position, boolean isLastPage) {
        if(activity.selectedPosition==position){
            return;
        }
        else {
            CategoryVideoActivity.startVideo(activity, position);
        }
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        // Only the selected item is paused, whichever way the pager moved.
        if(activity.selectedPosition==position){
            activity.player.pause();
        }
    }

    /**
     * After the first layout, the spinner is hidden and playback restarts at initialPosition.
     */
    @Override
    public void onInitComplete() {
        activity.progressBar.setVisibility(View.GONE);
        CategoryVideoActivity.startVideo(activity, activity.initialPosition);
    }
}
