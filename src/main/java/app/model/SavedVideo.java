/*
 * A plain holder for one saved video's id, name, url and category, filled once through the
 * constructor.
 */
package app.model;

public class SavedVideo {

    public int vid;

    public String name;

    public String url;

    public int categoryId;

    public String category;

    public SavedVideo(int vid, String name, String url, int categoryId, String category,
                      int subcategoryId, String subcategory) {
        this.vid = vid;
        this.name = name;
        this.url = url;
        this.categoryId = categoryId;
        this.category = category;
    }
}
