package base.network;

import rx.functions.Func1;

/**
 * onErrorReturn handler: the value onError gives for a failed request is emitted in place of the
 * error.
 */
public abstract class ErrorFallback<T> implements Func1<Throwable, T> {

    @Override
    public final T call(Throwable throwable) {
        return onError(throwable);
    }

    public abstract T onError(Throwable throwable);
}
