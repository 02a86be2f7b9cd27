/*
 * Runs at application startup through the component life cycle: the base handling runs first, and
 * then the app-update utility is initialized with the application.
 */
package com.pelvonia.amino.update;

import android.app.Application;
import androidx.annotation.NonNull;

import com.pelvonia.amino.component.ComponentLifeCycle;
import com.quavatro.cyvozo.appupdate.AppUpdateUtils;

public class UpdateComponent extends ComponentLifeCycle {

    @Override public void onAppCreate(@NonNull Application app) {
        super.onAppCreate(app);
        AppUpdateUtils.INSTANCE.init(app);
    }

}
