/*
 * Handles the reply to fetching the pick texts and, when the server reports success, passes the
 * list to NewcomerManager.listener; failures are logged and shown as a toast.
 */
package com.quavatro.cyvozo.business.imchat.manager

import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.network.http.HttpCallback
import app.network2.JsonModelParser
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextResponse
import com.quavatro.cyvozo.logger.IKLog

class NewcomerTextFetchCallback : HttpCallback<JsonModelParser<WelcomEnterRoomTextResponse>> {
    override fun onSuccess(rsp: JsonModelParser<WelcomEnterRoomTextResponse>) {
        if (rsp.isSuccess) {
            // A missing list arrives as an empty list, so the listener never receives null.
            NewcomerManager.listener?.onListLoaded(rsp.model.list.orEmpty())
        }
    }

    override fun onFail(code: Int, msg: String) {
        IKLog.d("newcomer pick texts", code, msg)
        ToastUtils.show(msg)
    }

}
