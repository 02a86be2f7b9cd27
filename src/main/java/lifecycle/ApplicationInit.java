/*
 * Module init that, after the base setup, registers an activity lifecycle callback which hands
 * each destroyed Activity to LeakWatcher.watch.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import app.ui.common.BaseModule;
import app.core.lifecycle.ActivityLifecycleAdapter;

public class ApplicationInit extends BaseModule {


    @Override
    public void init(@NonNull Application application) {
        super.init(application);

        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                // Called after the adapter's own handling, once the activity is already destroyed.
                LeakWatcher.watch(activity);
            }
        });
    }


}
