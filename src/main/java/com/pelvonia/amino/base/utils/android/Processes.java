/*
 * Finds this process's name and whether a named process is in the foreground. On Android P and
 * later the name comes straight from Application. Earlier versions look it up by matching pid
 * among the running app processes, the same list that isProcessShowing scans.
 */
package com.pelvonia.amino.base.utils.android;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.pelvonia.amino.base.utils.GlobalContext;

import java.util.List;

public class Processes {

    private Processes() {
    }

    /**
     * Name of this process; null if it can't be found.
     */
    public static String getProcessName() {
        // Application.getProcessName exists only from API 28, so older versions take the lookup
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) GlobalContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a null list leaves processes null, and the method then returns
        // null.
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * True when the process of that name is shown to the user (in the foreground).
     */
    public static boolean isProcessShowing(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the first entry with that name decides: if that entry's importance is anything
            // other than IMPORTANCE_FOREGROUND, the method returns false without looking further.
            if (info.processName.equals(processName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
