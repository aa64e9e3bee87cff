/*
 * Row holder for the following table, with an id plus the followed user's id.
 */
package app.data;

public class Following {
    public int id;

    public int userId;

    public Following(int userId) {
        this.userId = userId;
    }
}
