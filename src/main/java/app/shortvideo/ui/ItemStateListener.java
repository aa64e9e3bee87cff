package app.shortvideo.ui;

/**
 * Hears when a page is selected, when a page is released and when the first page is laid out.
 */
public interface ItemStateListener {
    void onPageSelected(int position, boolean isLastPage);
    void onPageRelease(boolean isNext, int position);
    void onInitComplete();
}
