/*
 * Writes info-level log lines through IKLog, tagging each with ClubLogger_ plus the given manager
 * type.
 */
package com.quavatro.cyvozo.business.audio.club;

import com.quavatro.cyvozo.logger.IKLog;

public class ClubLogger {
    private static final String TAG = "ClubLogger";

    public static void i(String mamagerType, String msg) {
        IKLog.i(TAG + "_" + mamagerType, msg);
    }
}
