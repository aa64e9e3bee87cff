package app.data;

import java.util.List;

/**
 * Delivers the Following rows loaded by FollowingListLoader.
 */
public interface FollowingsCallback {
    void onResult(List<Following> followings);
}
