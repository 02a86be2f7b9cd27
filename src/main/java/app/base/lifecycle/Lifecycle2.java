/*
 * Four lifecycle callbacks that an owning screen forwards to its components.
 */
package app.base.lifecycle;

public interface Lifecycle2 {

    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();
}
