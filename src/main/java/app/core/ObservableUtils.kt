package app.core

import rx.Observable
import rx.Subscriber

/**
 * Utility functions for creating [Observable] instances that subscribe
 * and observe on the computation scheduler.
 */
object ObservableUtils {

    /**
     * Creates a cold [Observable] that passes each subscriber to [block];
     * an exception thrown by [block] is sent as an error,
     * followed by completion.
     */
    @JvmStatic
    fun <T : Any?> createObservable(block: (Subscriber<in T?>) -> Unit): Observable<T?> =
        Observable.create<T?> { s ->
            @Suppress("UNCHECKED_CAST")
            val subscriber = s as Subscriber<in T?>
            // Only Exception is caught. An Error thrown by block escapes the subscribe lambda.
            try {
                block(subscriber)
            } catch (e: Exception) {
                subscriber.onError(e)
                subscriber.onCompleted()
            }
        }
            .doOnError(StackTraceErrorAction)
            .subscribeOn(rx.schedulers.Schedulers.computation())
            .observeOn(rx.schedulers.Schedulers.computation())

    /**
     * Convenience wrapper: creates an [Observable] that emits
     * the result of [supplier] on each subscription.
     */
    @JvmStatic
    fun <T : Any?> fromSupplier(supplier: () -> T): Observable<T?> =
        Observable.create<T?> { s ->
            @Suppress("UNCHECKED_CAST")
            val subscriber = s as Subscriber<in T?>
            try {
                // supplier runs again on every subscription, not once.
                subscriber.onNext(supplier())
            } catch (e: Exception) {
                subscriber.onError(e)
            } finally {
                subscriber.onCompleted()
            }
        }
            .doOnError(StackTraceErrorLogger)
            .subscribeOn(rx.schedulers.Schedulers.computation())
            .observeOn(rx.schedulers.Schedulers.computation())

    /**
     * Prints the stack trace of each error passed to it.
     */
    private object StackTraceErrorAction : rx.functions.Action1<Throwable> {
        override fun call(t: Throwable) { t.printStackTrace() }
    }
    /**
     * Same behaviour as StackTraceErrorAction. It is kept as a separate instance for fromSupplier.
     */
    private object StackTraceErrorLogger : rx.functions.Action1<Throwable> {
        override fun call(t: Throwable) { t.printStackTrace() }
    }
}
