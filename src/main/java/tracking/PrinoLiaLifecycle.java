/*
 * Registers an activity lifecycle callback on the application; on each resume it wraps the
 * activity in a WeakReference and passes it to keepReference, which returns it unchanged.
 */
package tracking;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

import app.core.lifecycle.ActivityLifecycleAdapter;

public class PrinoLiaLifecycle {

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);

                keepReference(new WeakReference<>(activity));
            }
        });
    }

    public static WeakReference keepReference(WeakReference activityWeakReference) {
        return activityWeakReference;
    }
}
