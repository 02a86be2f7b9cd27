/*
 * Holds one process-wide Application reference; init and setApplication both just replace it, and
 * getApplication returns null until one of them runs.
 */
package com.pelvonia.amino.base.ui;

import android.app.Application;

public final class AminoUi {

    /**
     * Marked volatile so that a value set on one thread is seen by readers on other threads.
     */
    private static volatile Application application;

    public static void init(Application application) {
        setApplication(application);
    }

    public static void setApplication(Application application) {
        AminoUi.application = application;
    }

    public static Application getApplication() {
        return application;
    }

}
