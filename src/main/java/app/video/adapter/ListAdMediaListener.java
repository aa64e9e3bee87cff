/*
 * Center-crops each ImageView added directly to the watched container and lets it keep its aspect
 * ratio, so ad images fill the media area; removals need no handling.
 */
package app.video.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ListAdMediaListener implements ViewGroup.OnHierarchyChangeListener {

    public ListAdMediaListener(ListVideoAdapter adapter) {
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
    public void onChildViewRemoved(View parent, View child) {

    }
}
