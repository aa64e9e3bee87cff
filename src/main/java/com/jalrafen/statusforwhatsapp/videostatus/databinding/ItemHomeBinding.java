/*
 * Wraps an inflated item_home root. inflate always inflates detached from parent and adds the root
 * itself only when attachToParent is true, so parent must be non-null only in that case.
 */
package com.jalrafen.statusforwhatsapp.videostatus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrafen.statusforwhatsapp.videostatus.R;

/** View binding of item_home (written by hand in place of the generated one). */
public class ItemHomeBinding {
    public final View rootView;

    public ItemHomeBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the inflater from attaching, so the root is added at most once.
        View root = inflater.inflate(R.layout.item_home, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemHomeBinding(root);
    }
}
