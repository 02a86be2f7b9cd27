/*
 * On application creation, runs the base module setup first and then registers PrinoLiaLifecycle
 * with the application.
 */
package pay.module;

import android.app.Application;

import androidx.annotation.NonNull;

import app.ui.common.BaseModule;
import tracking.PrinoLiaLifecycle;

public class PayModuleInit extends BaseModule {

    @Override
    public void onCreate(@NonNull Application application) {
        super.onCreate(application);
        PrinoLiaLifecycle.register(application);
    }
}
