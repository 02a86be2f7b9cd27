/*
 * Hands out two stateless transformers as shared singletons, cast to the caller's element type.
 * The cast works because the transformers only add scheduler operators and never read the items.
 */
package app.network

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * RxJava scheduler transformer singletons.
 */
object SchedulerTransformers {

    /** Upstream subscribes on the IO scheduler. */
    @Suppress("UNCHECKED_CAST")
    fun <T> toIoThread(): ObservableTransformer<T, T> = IoTransformer as ObservableTransformer<T, T>

    /** IO thread for subscribe + Main thread for observe. */
    @Suppress("UNCHECKED_CAST")
    fun <T> subscribeIoMain(): ObservableTransformer<T, T> = IoMainTransformer as ObservableTransformer<T, T>

    private object IoTransformer : ObservableTransformer<Any?, Any?> {
        override fun apply(upstream: Observable<Any?>): ObservableSource<Any?> =
            upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    /**
     * subscribeOn moves the upstream work onto the IO scheduler, while observeOn delivers items,
     * errors and completion on the Android main thread.
     */
    private object IoMainTransformer : ObservableTransformer<Any?, Any?> {
        override fun apply(upstream: Observable<Any?>): ObservableSource<Any?> =
            upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }
}
