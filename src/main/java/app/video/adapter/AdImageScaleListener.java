/*
 * Makes each ImageView added to a watched view group adjust its bounds and center-crop its image;
 * removed children are left alone.
 */
package app.video.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AdImageScaleListener implements ViewGroup.OnHierarchyChangeListener{
    public AdImageScaleListener(VideoFeedAdapter videoFeedAdapter) {

    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Checking if the view is an ImageView.
        if (child instanceof ImageView) {
            ImageView imageView = (ImageView) child;

            // Changing the image properties
            imageView.setAdjustViewBounds(true);
            // Center crop scales the image to fill the view on both axes, cutting off whatever
            // overflows instead of leaving empty bands.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {}
}
