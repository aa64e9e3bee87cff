/*
 * Row holder for the watch table: an id plus the watched video's vid.
 */
package app.data;

public class Watch {
    public int id;

    public int vid;

    public Watch(int vid) {
        this.vid = vid;
    }
}
