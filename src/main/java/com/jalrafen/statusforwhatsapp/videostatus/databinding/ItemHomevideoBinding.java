/*
 * Wraps an inflated item_homevideo root and keeps its thumbnail view. inflate inflates detached
 * and adds the root to parent only when attachToParent is true, so parent may be null otherwise.
 */
package com.jalrafen.statusforwhatsapp.videostatus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrafen.statusforwhatsapp.videostatus.R;

/** View binding of item_homevideo (written by hand in place of the generated one). */
public class ItemHomevideoBinding {
    public final View rootView;
    public final SimpleDraweeView imgThumb;

    public ItemHomevideoBinding(View rootView) {
        this.rootView = rootView;
        // Looked up once, when the binding is built; it is null if the layout has no imgThumb.
        this.imgThumb = rootView.findViewById(R.id.imgThumb);
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemHomevideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_homevideo, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemHomevideoBinding(root);
    }
}
