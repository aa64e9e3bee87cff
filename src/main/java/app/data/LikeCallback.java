/*
 * Callback passed to the like and funny-like checks in VideoViewModel; it receives one boolean.
 */
package app.data;

public interface LikeCallback {
    void onResult(boolean exists);
}
