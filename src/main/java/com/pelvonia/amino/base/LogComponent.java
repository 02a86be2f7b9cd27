package com.pelvonia.amino.base;

import android.app.Application;
import android.content.Context;

import com.pelvonia.amino.base.utils.log.Adapter.LogXLogAdapter;
import com.pelvonia.amino.component.ComponentLifeCycle;
import com.pelvonia.amino.star.utils.FileUtils;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.logger.config.IKLogConfig;

public class LogComponent extends ComponentLifeCycle {

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        // An exception here would otherwise leave ComponentCenter's loop and skip every later
        // component.
        try {
            initIKLog(application);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void initIKLog(Context application) {
        IKLogConfig config = new IKLogConfig();
        config.bizName = "starstar";
        config.cachePath = application.getFilesDir() + "/log";
        config.logPath = FileUtils.getLogPath();
        // The adapter writes to the same directory that IKLog uses.
        LogXLogAdapter.mLogPath = config.logPath;
        config.showLog = false;
        config.namePreFix = "starstar";
        // 70 MiB, i.e. 73,400,320 bytes.
        config.maxLogSize = 70L * 1024 * 1024;
        config.logLevel = 1;
        IKLog.init(application, config, new IKLog.LogListener() {
            @Override
            public void beforeLog(int level, String str, Object... params) {
            }

            @Override
            public void afterLog(int level, String str, Object... params) {
            }
        });
    }
}
