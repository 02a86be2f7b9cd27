/*
 * Subscriber base whose onError crashes debug builds by wrapping the error in a RuntimeException,
 * and elsewhere logs it and calls handleError; completion does nothing.
 */
package com.pelvonia.amino.network.http;

import com.pelvonia.amino.base.utils.GlobalContext;

import rx.Subscriber;

public abstract class ThrowableSubscriber<T> extends Subscriber<T>{

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (GlobalContext.isDebug()) {
            throw new RuntimeException(e);
        } else {
            e.printStackTrace();
            handleError();
        }
    }

    /**
     * Gets no Throwable, so subclasses learn only that an error occurred.
     */
    protected abstract void handleError();

}
