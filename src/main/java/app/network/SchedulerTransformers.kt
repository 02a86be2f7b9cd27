package app.network

import j.a.l_2
import j.a.n_2
import j.a.o_2

/**
 * RxJava scheduler transformer singletons.
 */
object SchedulerTransformers {

    /** Upstream subscribes on the IO scheduler. */
    @Suppress("UNCHECKED_CAST")
    fun <T> toIoThread(): o_2<T, T> = IoTransformer as o_2<T, T>

    /** IO thread for subscribe + Main thread for observe. */
    @Suppress("UNCHECKED_CAST")
    fun <T> subscribeIoMain(): o_2<T, T> = IoMainTransformer as o_2<T, T>

    /**
     * Stateless, so toIoThread casts this single instance to any T.
     */
    private object IoTransformer : o_2<Any?, Any?> {
        override fun a(upstream: l_2<Any?>): n_2<Any?> =
            upstream.z(j.a.e0.a.b())
    }

    /**
     * Shared the same way as IoTransformer. Items pass through without being inspected, so the
     * unchecked cast does not matter.
     */
    private object IoMainTransformer : o_2<Any?, Any?> {
        override fun a(upstream: l_2<Any?>): n_2<Any?> =
            upstream
                .z(j.a.e0.a.b())
                .q(j.a.u.b.a.a())
    }
}
