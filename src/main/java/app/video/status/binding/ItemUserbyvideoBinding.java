/*
 * Holds the two views of one profile-grid item, the constraint root and the image view that shows
 * a video's thumbnail, for the adapter to fill.
 */
package app.video.status.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View binding for item_userbyvideo: the root layout and its thumbnail.
 */
public class ItemUserbyvideoBinding {

    public final ConstraintLayout rootView;
    public final SimpleDraweeView imgThumb;

    public ItemUserbyvideoBinding(ConstraintLayout rootView, SimpleDraweeView imgThumb) {
        this.rootView = rootView;
        this.imgThumb = imgThumb;
    }
}
