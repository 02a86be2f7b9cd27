/*
 * Sets up the LinkedME deep-link SDK and reads the link data it delivers. initPriviBex registers
 * the SDK, sends wake-ups to IntentEntryActivity, and stores the referred link properties from
 * each deep-link callback in linkProperties. report later uses that stored value, uploads it
 * through LinkedMeReportModel and clears it, so each callback is reported once. report does
 * nothing unless a callback has filled linkProperties first. process is separate: it reads link
 * properties passed in an intent extra and returns their openUrl control parameter.
 */
package com.ixvivo.starstar.privibex

import android.content.Intent
import android.util.Log

import com.pelvonia.amino.base.utils.GlobalContext
import com.ixvivo.starstar.IntentEntryActivity
import com.quavatro.cyvozo.logger.IKLog
import com.microquation.linkedme.android.LinkedME
import com.microquation.linkedme.android.callback.LMDLResultListener
import com.microquation.linkedme.android.log.LMErrorCode
import com.microquation.linkedme.android.util.LinkProperties

import com.quavatro.cyvozo.network.http.responser.RspInkeDefault

import rx.functions.Action1

object LinkedMeProcessor {
    private const val PRIVIBEX_KEY = "YOUR_LINKEDME_APP_KEY"

    /**
     * Filled by the deep-link callback and cleared by report; null means nothing is waiting to be
     * reported.
     */
    var linkProperties: LinkProperties? = null
    /**
     * Holds the last reported link; it is kept after report clears linkProperties.
     */
    var link = ""
    fun initPriviBex() {
        //初始化LinkMe SDK,appKey 为 AppID
        try {
            LinkedME.getInstance(GlobalContext.getAppContext(), PRIVIBEX_KEY)
            LinkedME.getInstance().setImmediate(false)
            //设置需要处理唤醒的Activity
            LinkedME.getInstance().setHandleActivity(
                IntentEntryActivity::class.java.name)
            //创建唤起回调 监听 并保存唤起参数
            LinkedME.getInstance()
                .setDeepLinkListener(object : LMDLResultListener() {
                    override fun dlResult(intent: Intent?, lmErrorCode: LMErrorCode?) {
                        super.dlResult(intent, lmErrorCode)
                        IKLog.d("linkeMe/dlResult")
                        linkProperties = LinkProperties.getReferredLinkProperties()
                    }
                })
        } catch (e: Exception) {
            IKLog.d("priviBex init failed!msg=" + e.message)
        }
    }

    /**
     * Returns null when the extra is missing, when it holds no LinkProperties, or when it has no
     * control parameters. Otherwise it returns the openUrl value, which may itself be null.
     */
    fun process(intent: Intent): String? {
        if (!intent.hasExtra("lmLinkProperties")) {
            return null
        }

        val properties: LinkProperties =
            intent.getParcelableExtra("lmLinkProperties") ?: return null
        val params: Map<String?, String?> = properties.getControlParams()
        if (params == null || params.isEmpty()) {
            IKLog.w(
                "process LinkedMe but no control params [channel:%s]",
                properties.getChannel()
            )
            return null
        }

        return params["openUrl"]
    }

    fun report() {
        linkProperties?.apply {
            val params: Map<String?, String?> = controlParams
            val channel = channel
            link = lmLink
            val h5Url = h5Url
            val isNewUser = isLMNewUser
            IKLog.d(
                "priviBex Channel = %s，control params = %s，link(深度链接) = %s，" +
                        "是否为新安装 = %s，h5_url = %s", channel, params, link, isNewUser, h5Url
            )
            // A missing key becomes an empty string, so the request always gets non-null values.
            val shareId = params["share_id"] ?: ""
            val type = params["type"] ?: ""
            val feature = params["feature"] ?: ""

            //上传数据到服务器
            LinkedMeReportModel.report(shareId, link, h5Url, channel, feature, isNewUser, type)
                .subscribe(Action1 { rid: RspInkeDefault<ReportResult?>? ->
                    IKLog.d("report [result:%b]", rid != null && rid.isSuccess && rid.getResultEntity() != null)
                },
                Action1 { throwable: Throwable? -> IKLog.e("report failed [msg:%s]", Log.getStackTraceString(throwable)) }
                )

            // Cleared right after subscribing, whatever the upload's outcome, so a second call
            // does nothing until the next callback.
            linkProperties = null
        }

    }

}
