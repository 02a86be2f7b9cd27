/*
 * Adapts the connection library's log interface to the app Logger, passing tag and message at the
 * same level; the throwable given to e_ is not passed on.
 */
package com.pelvonia.amino.connection.conn.config;

import com.pelvonia.amino.base.utils.log.Logger;
import com.wellara.conn.core.util.ConnLog;

public class CustomConnLog implements ConnLog {
    @Override
    public void e_(String tag, String msg, Throwable throwable) {
        Logger.e(tag, msg);
    }

    @Override
    public void w_(String tag, String msg) {
        Logger.w(tag, msg);
    }

    @Override
    public void i_(String tag, String msg) {
        Logger.i(tag, msg);
    }

    @Override
    public void d_(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
