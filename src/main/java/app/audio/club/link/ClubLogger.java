/*
 * Sends an info log through IKLog with the category prefixed by "ClubLogger_".
 */
package app.audio.club.link;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * 日志
 */

public class ClubLogger {

    public static void logInfo(String category, String msg) {
        IKLog.i("ClubLogger_" + category, msg);
    }
}
