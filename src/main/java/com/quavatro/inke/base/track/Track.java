package com.quavatro.inke.base.track;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose instances are sent as tracking events. The Tracker reads it at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Track {

    /**
     * Event id.
     */
    String md_eid();

    /**
     * Event type.
     */
    LogType md_etype();

    /**
     * Whether the page path of the moment goes with the event.
     */
    boolean isCarryPathInfo() default false;

    /**
     * Whether the event is uploaded at once instead of with the next timed batch.
     */
    boolean isRealTime() default false;
}
