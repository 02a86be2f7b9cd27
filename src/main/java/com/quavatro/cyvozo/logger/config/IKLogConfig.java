package com.quavatro.cyvozo.logger.config;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Settings of IKLog, filled in by the host before IKLog.init.
 */
public class IKLogConfig {
    public String bizName = "IKLog";
    /**
     * Working folder of the logger.
     */
    public String cachePath;
    /**
     * Folder the log files are written to; none are written while it is empty.
     */
    public String logPath;
    /**
     * Whether lines also go to logcat.
     */
    public boolean showLog = true;
    public String namePreFix = "log";
    /**
     * Once the log folder holds more bytes than this, it is emptied at init.
     */
    public long maxLogSize;
    /**
     * Lowest level written (IKLog.LEVEL_*).
     */
    public int logLevel = IKLog.LEVEL_DEBUG;
}
