package app.live.shared.service.log;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Writes a page-enter line to the app log: the page name and the trace it was entered under.
 */
public final class PageLogger {

    private PageLogger() {
    }

    public static void log(String page, String trace) {
        IKLog.i("PageLogger enter page=%s trace=%s", page, trace);
    }
}
