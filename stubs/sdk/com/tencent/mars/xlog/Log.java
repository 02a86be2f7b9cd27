// Stand-in for Tencent Mars xlog (not served; a native logger): there is no log file to flush or close.
package com.tencent.mars.xlog;

public class Log {
    public static void appenderFlush(boolean isSync) {
    }

    public static void appenderClose() {
    }
}
