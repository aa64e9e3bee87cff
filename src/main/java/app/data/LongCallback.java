/*
 * Callback interface with a single method that receives one long result.
 */
package app.data;

public interface LongCallback {
    void onResult(long result);
}
