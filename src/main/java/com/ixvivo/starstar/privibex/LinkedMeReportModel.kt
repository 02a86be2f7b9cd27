/*
 * Builds the deep-link report request. It packs the arguments into ReportShareParam, with
 * isNewUser sent as 1 or 0, and posts it through HttpWorkerWrapper. The result comes back as an
 * Observable of the parsed response.
 */
package com.ixvivo.starstar.privibex

import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault

import rx.Observable

object LinkedMeReportModel {

    fun report(
        shareId: String,
        link: String,
        h5Url: String,
        channel: String,
        feature: String,
        isNewUser: Boolean,
        type: String,
    ): Observable<RspInkeDefault<ReportResult?>?> {
        // The response is parsed into RspInkeDefault wrapping ReportResult.
        return HttpWorkerWrapper.post(
            ReportShareParam(
                shareId,
                link,
                h5Url,
                channel,
                feature,
                if (isNewUser) 1 else 0,
                type
            ), RspInkeDefault(ReportResult::class.java), null, 0.toByte()
        )
    }
}
