/*
 * A callback for opening a category from a sub-tag list; it also inherits SpecialTagAdapter's
 * listener methods.
 */
package app.ui.listeners;

import app.video.adapter.SpecialTagAdapter;

/**
 * A tapped sub-tag: its name first, then its id.
 */
public interface SubTabCategoryListener extends SpecialTagAdapter.SpecialTagListener {
    void openCategory(String categoryName, String categoryId);
}
