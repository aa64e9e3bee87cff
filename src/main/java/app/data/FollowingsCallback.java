package app.data;

import java.util.List;

/**
 * Delivers the Following rows loaded by LoadFollowingsTask; the parameter holds followings.
 */
public interface FollowingsCallback {
    void onResult(List<Following> videos);
}
