package app.data;

/**
 * Like row keyed by vid. It has no id field, so inserts always bind 0 and the database assigns the
 * key.
 */
public class VideoLike {
    public int vid;

    public VideoLike(int vid) {
        this.vid = vid;
    }
}
