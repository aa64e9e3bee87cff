package app.data;

/**
 * Funny-like row keyed by vid. It has no id field, so inserts always bind 0 and the database
 * assigns the key.
 */
public class VideoFunnyLike {
    public int vid;

    public VideoFunnyLike(int vid) {
        this.vid = vid;
    }
}
