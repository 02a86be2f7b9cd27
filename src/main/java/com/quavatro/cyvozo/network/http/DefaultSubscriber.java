/*
 * Subscriber whose onError logs a full stack trace, wrapping the throwable with the tag as
 * message; onCompleted and onNext do nothing unless overridden.
 */
package com.quavatro.cyvozo.network.http;

import android.util.Log;

import rx.Subscriber;

public class DefaultSubscriber<T> extends Subscriber<T> {

    public String tag = "";

    public DefaultSubscriber(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        Log.e("DefaultSubscriber", Log.getStackTraceString(new InkeSubscriberException(tag, throwable)));
    }

    @Override
    public void onNext(T t) {

    }

    //自定义异常
    public static class InkeSubscriberException extends RuntimeException {
        /**
         * The tag becomes the message and the original throwable the cause, so both appear in the
         * logged trace.
         */
        public InkeSubscriberException(String tag, Throwable throwable) {
            super(tag, throwable);
        }
    }
}
