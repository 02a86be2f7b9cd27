/*
 * Sets up service-info fetching at app start. init chooses the test or public environment from
 * AminoConfig and then starts the periodic refresh. Coming to the foreground asks for an immediate
 * refresh, and going to the background calls release.
 */
package com.pelvonia.amino.serviceinfo;

import android.app.Application;
import androidx.annotation.NonNull;

import com.pelvonia.amino.component.ComponentLifeCycle;
import com.pelvonia.amino.util.AminoConfig;

public class ServiceInfoComponent extends ComponentLifeCycle {

    private RefreshStrategy refreshStrategy;

    @Override
    public void init(@NonNull Application application) {
        super.init(application);
        // The environment is set before the schedule starts, because the first request runs at
        // once.
        ServiceInfoManager.getInstance().setEnvironment(
                AminoConfig.isTestEnv() ?
                        ServiceInfoManager.Environment.TestEnv : ServiceInfoManager.Environment.PublicEnv
        );
        refreshStrategy = new RefreshStrategy(ServiceInfoManager.getInstance());
        refreshStrategy.schedulePeriodicRefresh();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // refreshStrategy is created only in init, so init must have run before any foreground or
        // background event.
        refreshStrategy.refresh();

    }

    @Override
    public void onBackground() {
        super.onBackground();
        refreshStrategy.release();
    }

}
