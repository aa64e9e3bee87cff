/*
 * Makes each ImageView that an ad media view adds as a child keep its aspect ratio and fill the
 * view with a centered crop. Removals are ignored, and the adapter passed in is not stored.
 */
package app.video.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AdMediaHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    public AdMediaHierarchyListener(VideoListAdapter videoListAdapter) {

    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof ImageView) {
            ImageView imageView = (ImageView) child;
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {}

}
