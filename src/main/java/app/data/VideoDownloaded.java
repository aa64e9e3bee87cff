/*
 * Plain holder for one downloaded-video row, with fields matching the columns id, vid, name, url,
 * category, catid, subcategory and subid.
 */
package app.data;

public class VideoDownloaded {
    public int id;

    public int vid;
    public String name;
    public String url;
    public String category;
    public int categoryId;
    public String subcategory;
    public int subcategoryId;

    /**
     * id is not a parameter, so it stays 0 until set; the insert turns 0 into NULL.
     */
    public VideoDownloaded(int vid, String name, String url, String category, int categoryId, String subcategory, int subcategoryId) {
        this.vid = vid;
        this.name = name;
        this.url = url;
        this.category = category;
        this.categoryId = categoryId;
        this.subcategory = subcategory;
        this.subcategoryId = subcategoryId;
    }
}
