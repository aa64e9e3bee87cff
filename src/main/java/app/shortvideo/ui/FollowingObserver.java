package app.shortvideo.ui;

import c.o.s;
import c.u.j_2;

import com.jalrafen.shortvideo.FollowingVideoActivity;

/**
 * Each value received is cast to j_2 and handed to the activity's adapter; any other type throws
 * ClassCastException.
 */
public class FollowingObserver implements s {
    public final FollowingVideoActivity activity;

    public FollowingObserver(FollowingVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object o) {
        j_2 videos = (j_2) o;
        activity.adapter.b(videos);
    }
}
