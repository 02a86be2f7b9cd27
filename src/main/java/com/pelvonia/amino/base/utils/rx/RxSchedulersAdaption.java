package com.pelvonia.amino.base.utils.rx;

/**
 * Tunes RxJava's schedulers for Android. Must run before RxJava's Schedulers class is first used,
 * which is why BaseApplication calls it first thing in attachBaseContext.
 */
public class RxSchedulersAdaption {

    private RxSchedulersAdaption() {
    }

    public static void optimizeSchedulerForAndroid() {
        // Android's executors purge cancelled tasks themselves; the extra purge thread that RxJava
        // starts for old JDKs is not needed, and a purge once a minute is enough.
        System.setProperty("rx.scheduler.jdk6.purge-force", "false");
        System.setProperty("rx.scheduler.jdk6.purge-frequency-millis", "60000");
    }
}
