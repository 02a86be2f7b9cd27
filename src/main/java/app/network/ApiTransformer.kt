package app.network

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function

/**
 * API result transformer.
 *
 * Maps upstream errors to [ApiException], fails results whose
 * `success()` is false with an [ApiException], and switches threads.
 *
 * @param observeOnMainThread if `true` (default) the upstream subscribes on IO
 *                            and results are delivered on the main thread;
 *                            otherwise it only subscribes on IO.
 */
class ApiTransformer<RESULT : ApiBaseResult>(
    private val observeOnMainThread: Boolean = true
) : ObservableTransformer<RESULT, RESULT> {

    /**
     * The cast is needed because ResultValidator is typed for ApiBaseResult, not RESULT.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(upstream: Observable<RESULT>): ObservableSource<RESULT> {
        // Steps run in this order: map errors, then validate the result, then apply the thread
        // transformer.
        return upstream
            .onErrorResumeNext(ApiErrorMapper<RESULT>())
            .map(ResultValidator as Function<RESULT, RESULT>)
            .compose(
                if (observeOnMainThread) SchedulerTransformers.subscribeIoMain<RESULT>()
                else SchedulerTransformers.toIoThread<RESULT>()
            )
    }

    /**
     * Every upstream throwable is replaced by the result of ApiException.handleException.
     */
    private class ApiErrorMapper<RESULT> : Function<Throwable, ObservableSource<RESULT>> {
        override fun apply(throwable: Throwable): ObservableSource<RESULT> {
            return Observable.error(ApiException.handleException(throwable))
        }
    }

    /**
     * Stateless, so one shared instance serves every RESULT type.
     */
    private object ResultValidator : Function<ApiBaseResult, ApiBaseResult> {
        @Throws(ApiException::class)
        override fun apply(result: ApiBaseResult): ApiBaseResult {
            // A failed result becomes an error carrying its own code and message and is not
            // emitted.
            if (!result.success()) {
                throw ApiException(result.code, result.message)
            }
            return result
        }
    }
}
