package app.lib.core.net.http;

import rx.functions.Func1;

/**
 * For Observable.onErrorReturn: the value that takes the place of a failed result.
 */
public abstract class ErrorReturnFunc<T> implements Func1<Throwable, T> {

    @Override
    public T call(Throwable throwable) {
        return onError(throwable);
    }

    public abstract T onError(Throwable throwable);
}
