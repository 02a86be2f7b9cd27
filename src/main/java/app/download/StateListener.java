/*
 * Callback that receives a state change as an integer code.
 */
package app.download;

public interface StateListener {
    void onStateChanged(int code);
}
