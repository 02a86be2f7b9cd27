/*
 * Registers lifecycle callbacks on the Application that mirror open activities into the shared
 * ActivityStack. Each activity is pushed when it is created and removed when it is destroyed,
 * except MainActivity.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quavatro.cyvozo.business.main.ui.MainActivity;

import app.core.lifecycle.ActivityLifecycleAdapter;
import app.navigation.ActivityStack;

public class ActivityTracker {
    public static void registerActivityCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // MainActivity is skipped on both create and destroy, so it never enters the
                // stack.
                if (!(activity instanceof MainActivity)) {
                    ActivityStack.getInstance().push(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                if (!(activity instanceof MainActivity)) {
                    ActivityStack.getInstance().remove(activity);
                }
            }
        });
    }

}
