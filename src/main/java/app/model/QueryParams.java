package app.model;

public class QueryParams {

    public int count;

    public String label;

    public String value;

    public int size;

    public String title;

    public QueryParams(int count, String label, String value, int size, String title,
                      int width, String height) {
        this.count = count;
        this.label = label;
        this.value = value;
        this.size = size;
        this.title = title;
    }
}
