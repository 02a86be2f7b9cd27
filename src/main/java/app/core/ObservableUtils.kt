package app.core

import q.e_2
import q.k_2

/**
 * Utility functions for creating [e_2] instances that subscribe
 * and observe on the computation scheduler.
 */
object ObservableUtils {

    /**
     * Creates a cold [e_2] that passes each subscriber to [block];
     * an exception thrown by [block] is sent as an error,
     * followed by completion.
     */
    @JvmStatic
    fun <T : Any?> createObservable(block: (k_2<in T?>) -> Unit): e_2<T?> =
        e_2.h { s ->
            @Suppress("UNCHECKED_CAST")
            val subscriber = s as k_2<in T?>
            // Only Exception is caught. An Error thrown by block escapes the subscribe lambda.
            try {
                block(subscriber)
            } catch (e: Exception) {
                subscriber.onError(e)
                subscriber.onCompleted()
            }
        }
            .m(StackTraceErrorAction)
            .f0(q.t.a.a())
            .J(q.t.a.a())

    /**
     * Convenience wrapper: creates an [e_2] that emits
     * the result of [supplier] on each subscription.
     */
    @JvmStatic
    fun <T : Any?> fromSupplier(supplier: () -> T): e_2<T?> =
        e_2.h { s ->
            @Suppress("UNCHECKED_CAST")
            val subscriber = s as k_2<in T?>
            try {
                // supplier runs again on every subscription, not once.
                subscriber.onNext(supplier())
            } catch (e: Exception) {
                subscriber.onError(e)
            } finally {
                subscriber.onCompleted()
            }
        }
            .m(StackTraceErrorLogger)
            .f0(q.t.a.a())
            .J(q.t.a.a())

    /**
     * Prints the stack trace of each error passed to it.
     */
    private object StackTraceErrorAction : q.o.b<Throwable> {
        override fun call(t: Throwable) { t.printStackTrace() }
    }
    /**
     * Same behaviour as StackTraceErrorAction. It is kept as a separate instance for fromSupplier.
     */
    private object StackTraceErrorLogger : q.o.b<Throwable> {
        override fun call(t: Throwable) { t.printStackTrace() }
    }
}
