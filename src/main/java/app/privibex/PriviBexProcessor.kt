/*
 * Keeps the latest LinkedME link properties from an incoming Intent and acts on them in stages.
 * resolveOpenUrl stores them and may return an openUrl to open at once. onMainPageResume2 routes
 * that URL and then clears the stored value. reportLink sends the share data to the server.
 * Because onMainPageResume2 sets linkProperties to null, reportLink only reports if it runs before
 * that.
 */
package app.privibex

import android.app.Activity
import android.content.Intent
import android.util.Log
import app.context.delay.DelayedExecutor
import app.http.result.ApiResult
import app.privibex.report.ShareReporter
import app.login.UserSessionManager
import app.route.RouteInitializer
import com.ixvivo.starstar.privibex.ReportResult
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPriviBexInfoPush
import com.quavatro.cyvozo.tracker.Trackers
import com.microquation.linkedme.android.LinkedME
import com.microquation.linkedme.android.util.LinkProperties
import rx.functions.Action1

object PriviBexProcessor {
    /**
     * Assigning null sends no tracking event. Every non-null assignment with a non-empty link
     * sends one, even when the link repeats.
     */
    var linkProperties: LinkProperties? = null
        set(value) {
            field = value
            value?.let {
                if (it.lmLink.isNotEmpty()) {
                    Trackers.getInstance().sendTrackData(
                        TrackPriviBexInfoPush()
                            .apply {
                                link = it.lmLink
                            }
                    )
                }
            }
        }
    /**
     * Written only by reportLink, holding the last reported link; it starts empty.
     */
    var deepLink = ""

    fun resolveOpenUrl(intent: Intent): String? {
        if (!intent.hasExtra("lmLinkProperties")) return null

        (intent.getParcelableExtra("lmLinkProperties") as LinkProperties?)?.run {
            linkProperties = this
            controlParams?.run {
                if (isNotEmpty()) {
                    // A recall link returns no URL, but the properties assigned above stay stored.
                    if (isRecallFeature(this)) return null
                    return get("openUrl")
                }
            }
            IKLog.d("process LinkedMe but no control params [channel:%s]", channel)
        }

        return null
    }

    fun onMainPageResume2(activity: Activity) {
        linkProperties.also {
            if (it == null) {
                // With nothing stored yet, SetImmediateTask is posted with a delay of 3000
                // instead.
                DelayedExecutor.postDelayed(SetImmediateTask, 3000)
            } else {
                it.controlParams?.run {
                    val openUrl = get("openUrl") ?: ""
                    val recall = isRecallFeature(this)
                    val logMessage = "onMainPageResume()_openUrl: $openUrl"
                    if (openUrl.isNotEmpty()) {
                        // Routing needs a logged-in user and a non-recall link. Either way the
                        // stored value is cleared below, so each stored URL is handled at most
                        // once.
                        if (UserSessionManager.getInstance().isLoggedIn && !recall) {
                            RouteInitializer.routeUri(activity, openUrl, "linkedme")
                        }
                    }
                }
                linkProperties = null
            }
        }
    }

    /**
     * Only a feature of "recall" can give true. It does so when uid is 0 or recall_tid differs
     * from the uid. For example, uid 42 gives true with recall_tid "7" or with none, and false
     * with "42".
     */
    fun isRecallFeature(map: HashMap<String, String>): Boolean {
        map["feature"]?.let { feature ->
            if (feature == "recall") {
                val recallTid = map["recall_tid"] ?: ""
                val logMessage = "onMainPageResume()_feature = $feature   recall_tid = $recallTid  "
                return (UserSessionManager.getInstance().uid == 0) || recallTid != UserSessionManager.getInstance().uid.toString()
            }
        }
        return false
    }

    fun reportLink() {
        val reportMessage = "LinkedMeProcessor_report() link =  ${linkProperties?.lmLink}"

        linkProperties?.run {
            val controlParams = controlParams
            val channel = channel
            deepLink = lmLink
            val h5Url = h5Url
            val isLMNewUser = isLMNewUser
            IKLog.d(
                    "priviBex Channel = %s，control params = %s，link(深度链接) = %s，是否为新安装 = %s，h5_url = %s",
                    channel,
                    controlParams,
                    deepLink,
                    isLMNewUser,
                    h5Url
            )

            // Missing control values are sent as empty strings.
            val shareId = controlParams?.get("share_id") ?: ""
            val type = controlParams?.get("type") ?: ""
            val feature = controlParams?.get("feature") ?: ""
            // Both handlers are passed, so a failed report is logged and does not reach RxJava's
            // missing-onError path.
            ShareReporter
                    .reportShare(shareId, deepLink, h5Url, channel, feature, isLMNewUser, type)
                    .subscribe(ReportSuccessLogger, ReportErrorLogger)
        }
    }

    object ReportSuccessLogger : Action1<ApiResult<ReportResult>?> {
        override fun call(result: ApiResult<ReportResult>?) {
            // Logs true only when a result arrived, is marked successful and carries data.
            IKLog.d("report [result:%b]", result != null && result.isSuccess && result.data != null)
        }
    }

    object ReportErrorLogger : Action1<Throwable?> {
        override fun call(e: Throwable?) {
            IKLog.e("report failed [msg:%s]", Log.getStackTraceString(e))
        }
    }

    object SetImmediateTask : Runnable {
        override fun run() {
            LinkedME.getInstance().setImmediate(true)
        }
    }
}
