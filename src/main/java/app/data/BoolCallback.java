/*
 * Callback interface with a single method that receives one boolean result.
 */
package app.data;

public interface BoolCallback {
    void onResult(boolean exists);
}
