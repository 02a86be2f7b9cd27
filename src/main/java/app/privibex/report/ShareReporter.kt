/*
 * Builds a share-report request from link attributes and sends it through RequestHelper's retrying
 * call. It returns the Observable for the caller to subscribe to.
 */
package app.privibex.report

import app.http.result.ApiResult
import app.network2.RequestHelper
import com.ixvivo.starstar.privibex.ReportResult
import com.quavatro.cyvozo.linkedme.model.ReportShareParam
import rx.Observable

object ShareReporter {
    fun reportShare(
            shareId: String,
            link: String,
            h5Url: String,
            channel: String,
            feature: String,
            isNewUser: Boolean,
            type: String
    ): Observable<ApiResult<ReportResult>> {
        // isNewUser travels as an integer flag, 1 or 0.
        val param = ReportShareParam(shareId, link, h5Url, channel, feature, if (isNewUser) 1 else 0, type)
        return RequestHelper.sendWithRetry(param, ApiResult(ReportResult::class.java), null, 0.toByte())
    }

}
