/*
 * Hands each new paged list of a user's videos to activity.adapter. The observed value must be a
 * PagedList, and the adapter expects its items to be VideoPageResponse.VideoItem.
 */
package app.shortvideo.ui;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.jalrafen.shortvideo.UserByVideoActivity;

import video.model.VideoPageResponse;

public class UserByVideoObserver implements Observer {
    public final UserByVideoActivity activity;

    public UserByVideoObserver(UserByVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        activity.adapter.submitList((PagedList<VideoPageResponse.VideoItem>)o);
    }
}
