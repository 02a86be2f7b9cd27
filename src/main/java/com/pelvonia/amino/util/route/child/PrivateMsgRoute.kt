/*
 * Handles the privatemsg route by opening ChatActivity for the link's user parameter, with
 * follow-up steps taken from the action and giftId parameters.
 */
package com.pelvonia.amino.util.route.child

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.pelvonia.amino.util.route.Route
import com.quavatro.cyvozo.business.imchat.activity.ChatActivity
import com.quavatro.cyvozo.logger.IKLog

const val PNAME: String = "privatemsg"

class PrivateMsgRoute : Route() {
    override fun handle(context: Context, inkeUri: Uri, extra: Any?) {
        IKLog.i("dev:进入跳转个人私信逻辑")
        getCommonValues(inkeUri, extra)
        val userId = getUserIdFromLink(inkeUri.getQueryParameter("user"))
        val action = inkeUri.getQueryParameter("action")
        val jumpSteps = ArrayList<String>()
        // An empty or missing action gives no steps; the gift action adds giftId as a second step,
        // or "" if it is absent.
        if (!action.isNullOrEmpty()) {
            jumpSteps.add(action)
            if (action == "gift") {
                jumpSteps.add(inkeUri.getQueryParameter("giftId") ?: "")
            }
        }
        ChatActivity.start(context, userId, "", jumpSteps)
    }
}
