package app.shortvideo.ui;

/**
 * Receives playing changes by position, visibility changes by index, and refresh requests.
 */
public interface ItemStateListener {
    void onItemStateChanged(int position, boolean playing);
    void onVisibilityChanged(boolean visible, int index);
    void onRefresh();
}
