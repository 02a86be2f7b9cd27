/*
 * Callback interface that receives the Activity that has just been shown.
 */
package app.floating2;

import android.app.Activity;

public interface ActivityShownListener {
    void onActivityShown(Activity currentActivity);
}
