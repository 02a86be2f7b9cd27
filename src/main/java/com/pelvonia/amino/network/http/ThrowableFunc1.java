/*
 * Rx error-mapping function: in debug builds it rethrows the error as a RuntimeException with the
 * original stack trace, and elsewhere it logs the error and returns the subclass's fallback value.
 */
package com.pelvonia.amino.network.http;

import com.pelvonia.amino.base.utils.GlobalContext;

import rx.functions.Func1;

public abstract class ThrowableFunc1<R> implements Func1<Throwable, R> {
    public R handleError(Throwable e){
        if (GlobalContext.isDebug()) {
            // The new exception keeps only the stack trace, not the original message or cause.
            RuntimeException ex = new RuntimeException();
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        } else {
            e.printStackTrace();
            return fallback(e);
        }
    }

    public abstract R fallback(Throwable t);

    @Override
    public R call(Throwable throwable) {
        return handleError(throwable);
    }
}
