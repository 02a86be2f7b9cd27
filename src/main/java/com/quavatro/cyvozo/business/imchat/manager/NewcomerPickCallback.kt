/*
 * Handles the result of NewcomerManager.pickText: when the server reports success, pickListener
 * gets the position the caller passed; failures are logged and shown as a toast.
 */
package com.quavatro.cyvozo.business.imchat.manager

import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.network.http.HttpCallback
import app.network2.JsonModelParser
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.logger.IKLog

class NewcomerPickCallback(val position: Int) : HttpCallback<JsonModelParser<BaseModel>> {
    override fun onSuccess(rsp: JsonModelParser<BaseModel>) {
        if (rsp.isSuccess) {
            NewcomerManager.pickListener?.invoke(position)
        }
    }

    override fun onFail(code: Int, msg: String) {
        IKLog.d("newcomer pick", code, msg)
        ToastUtils.show(msg)
    }

}
