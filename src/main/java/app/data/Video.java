package app.data;

/**
 * The constructor does not set id, so it stays 0 until assigned elsewhere.
 */
public class Video {
    public int id;
    public int vid;
    public String title;
    public String link;
    public String description;
    public int duration;
    public String channel;
    public int views;

    public Video(int vid, String title, String link, String description, int duration, String channel, int views) {
        this.vid = vid;
        this.title = title;
        this.link = link;
        this.description = description;
        this.duration = duration;
        this.channel = channel;
        this.views = views;
    }
}
