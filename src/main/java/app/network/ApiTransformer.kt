package app.network

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiException
import j.a.l_2
import j.a.n_2
import j.a.o_2
import j.a.y.h_2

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
) : o_2<RESULT, RESULT> {

    /**
     * The cast is needed because ResultValidator is typed for ApiBaseResult, not RESULT.
     */
    @Suppress("UNCHECKED_CAST")
    override fun a(upstream: l_2<RESULT>): n_2<RESULT> {
        // Steps run in this order: map errors, then validate the result, then apply the thread
        // transformer.
        return upstream
            .s(ApiErrorMapper<RESULT>())
            .p(ResultValidator as h_2<RESULT, RESULT>)
            .b(
                if (observeOnMainThread) SchedulerTransformers.subscribeIoMain<RESULT>()
                else SchedulerTransformers.toIoThread<RESULT>()
            )
    }

    /**
     * Every upstream throwable is replaced by the result of ApiException.handleException.
     */
    private class ApiErrorMapper<RESULT> : h_2<Throwable, n_2<RESULT>> {
        override fun apply(throwable: Throwable): n_2<RESULT> {
            return l_2.f(ApiException.handleException(throwable))
        }
    }

    /**
     * Stateless, so one shared instance serves every RESULT type.
     */
    private object ResultValidator : h_2<ApiBaseResult, ApiBaseResult> {
        @Throws(ApiException::class)
        override fun apply(result: ApiBaseResult): ApiBaseResult {
            // A failed result becomes an error carrying its own code and message and is not
            // emitted.
            if (!result.success()) {
                throw ApiException(result.getCode(), result.getMessage())
            }
            return result
        }
    }
}
