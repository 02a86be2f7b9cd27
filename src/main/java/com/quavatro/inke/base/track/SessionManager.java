package com.quavatro.inke.base.track;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.UUID;

/**
 * Holds the tracking session id of this run, made by the registered generator.
 */
public class SessionManager {

    private static volatile SessionGenerator sessionGenerator;
    private static volatile String sessionId;

    private SessionManager() {
    }

    public static void setSessionGenerator(SessionGenerator generator) {
        sessionGenerator = generator;
    }

    /**
     * Makes the session id unless there is one already.
     */
    public static synchronized void initializeIfNot() {
        if (sessionId == null) {
            sessionId = newSession();
        }
    }

    public static String getSessionId() {
        initializeIfNot();
        return sessionId;
    }

    /**
     * True while an activity of the app is started, i.e. the app is in the foreground.
     */
    public static boolean isUIShowing() {
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    private static String newSession() {
        SessionGenerator generator = sessionGenerator;
        return generator != null ? generator.newSession() : UUID.randomUUID().toString().replace("-", "");
    }

    public interface SessionGenerator {
        String newSession();
    }
}
