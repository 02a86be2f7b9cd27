// Stand-in for the ad SDK com.ss.tk.oas (not served; an ad service): the event worker thread that
// AdEventDispatcher posts to (what 5 = started, what 1 = one event); the events go nowhere here.
package com.ss.tk.oas.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ss.tk.oas.core.n;

public class f<T> extends HandlerThread implements Handler.Callback {

    /** Reports events. */
    public interface b {
    }

    /** Told about the worker. */
    public interface a {
    }

    public f(d<T> queue, n<T> dbHandler, b reporter, a listener) {
        super("ad_event_worker");
    }

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }
}
