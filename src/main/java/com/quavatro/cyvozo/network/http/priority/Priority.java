package com.quavatro.cyvozo.network.http.priority;

/**
 * A request's priority, carried to OkHttpWorker as a request tag.
 */
public enum Priority {
    LOW,
    NORMAL,
    HIGH
}
