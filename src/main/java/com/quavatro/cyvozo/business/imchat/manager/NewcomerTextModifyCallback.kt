/*
 * Handles the reply to editing a pick text: on success NewcomerManager.listener learns the index
 * and model given to updateText; failures are logged and shown as a toast.
 */
package com.quavatro.cyvozo.business.imchat.manager

import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.network.http.HttpCallback
import app.network2.JsonModelParser
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.logger.IKLog

class NewcomerTextModifyCallback(val index: Int, val textModel: WelcomEnterRoomTextModel) : HttpCallback<JsonModelParser<BaseModel>> {
    override fun onSuccess(rsp: JsonModelParser<BaseModel>) {
        // Passes the locally edited model rather than anything from the server.
        if (rsp.isSuccess) {
            NewcomerManager.listener?.onItemUpdated(index, textModel)
        }
    }

    /**
     * On failure the listener is not called, so the edited model is not reported anywhere.
     */
    override fun onFail(code: Int, msg: String) {
        IKLog.d("newcomer text modify", code, msg)
        ToastUtils.show(msg)
    }

}
