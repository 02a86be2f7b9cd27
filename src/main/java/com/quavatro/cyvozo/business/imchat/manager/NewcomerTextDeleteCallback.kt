/*
 * Handles the reply to deleting a pick text; only failures have an effect, being logged and shown
 * as a toast with the server message.
 */
package com.quavatro.cyvozo.business.imchat.manager

import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.network.http.HttpCallback
import app.network2.JsonModelParser
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.logger.IKLog

class NewcomerTextDeleteCallback : HttpCallback<JsonModelParser<BaseModel>> {
    override fun onSuccess(rsp: JsonModelParser<BaseModel>) {
    }

    override fun onFail(code: Int, msg: String) {
        IKLog.d("newcomer text delete", code, msg)
        ToastUtils.show(msg)
    }

}
