/*
 * Callback interface whose one method receives a list of Watch rows.
 */
package app.data;

import java.util.List;

public interface WatchesCallback {
    void onResult(List<Watch> watches);
}
