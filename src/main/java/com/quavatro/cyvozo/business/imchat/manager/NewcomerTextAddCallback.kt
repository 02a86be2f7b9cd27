/*
 * Handles the reply to adding a pick text: on success it copies the server-assigned id into the
 * model the caller passed, then hands that same model to NewcomerManager.listener.
 */
package com.quavatro.cyvozo.business.imchat.manager

import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.network.http.HttpCallback
import app.network2.JsonModelParser
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextModel
import com.quavatro.cyvozo.logger.IKLog

class NewcomerTextAddCallback(val text: WelcomEnterRoomTextModel) : HttpCallback<JsonModelParser<WelcomEnterRoomTextModel>> {
    override fun onSuccess(rsp: JsonModelParser<WelcomEnterRoomTextModel>) {
        if (rsp.isSuccess) {
            // This is done before onItemAdded, so the listener sees the new id.
            text.id = rsp.model.id
            NewcomerManager.listener?.onItemAdded(text)
        }
    }

    override fun onFail(code: Int, msg: String) {
        IKLog.d("newcomer text add", code, msg)
        ToastUtils.show(msg)
    }

}
