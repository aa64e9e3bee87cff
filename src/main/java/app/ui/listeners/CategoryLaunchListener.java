/*
 * A callback that opens a category, given its id first and then its name.
 */
package app.ui.listeners;

public interface CategoryLaunchListener {
    void openCategory(String categoryId, String categoryName);
}
