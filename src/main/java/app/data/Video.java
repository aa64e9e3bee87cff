/*
 * Holds one video's identity, name, URL and its category and subcategory labels with their ids;
 * the constructor fills every field except id, which stays zero.
 */
package app.data;

public class Video {
    public int id;
    public int vid;
    public String name;
    public String url;
    public String category;
    public int categoryId;
    public String subcategory;
    public int subcategoryId;

    public Video(int vid, String name, String url, String category, int categoryId, String subcategory, int subcategoryId) {
        this.vid = vid;
        this.name = name;
        this.url = url;
        this.category = category;
        this.categoryId = categoryId;
        this.subcategory = subcategory;
        this.subcategoryId = subcategoryId;
    }
}
