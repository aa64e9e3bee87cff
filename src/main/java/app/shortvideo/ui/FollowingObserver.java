package app.shortvideo.ui;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.jalrafen.shortvideo.FollowingVideoActivity;

/**
 * Each value received is cast to PagedList and handed to the activity's adapter; any other type throws
 * ClassCastException.
 */
public class FollowingObserver implements Observer {
    public final FollowingVideoActivity activity;

    public FollowingObserver(FollowingVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        PagedList videos = (PagedList) o;
        activity.adapter.submitList(videos);
    }
}
