/*
 * Handles the reply to NewcomerManager.fetchInfo: the model becomes currentInfo, which
 * getCanPickNum reads later, and an open state posts a chat refresh through EventBus.
 */
package com.quavatro.cyvozo.business.imchat.manager

import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.network.http.HttpCallback
import app.network2.JsonModelParser
import chat.event.ChatRefreshEvent
import com.quavatro.cyvozo.business.imchat.model.NewcomerInfoModel
import com.quavatro.cyvozo.logger.IKLog
import de.greenrobot.event.EventBus

class NewcomerInfoCallback : HttpCallback<JsonModelParser<NewcomerInfoModel>> {
    override fun onSuccess(rsp: JsonModelParser<NewcomerInfoModel>?) {
        // A null response or model clears currentInfo, so getCanPickNum then returns 0.
        NewcomerManager.currentInfo = rsp?.model
        // The refresh event is posted only when isOpen is exactly 1.
        if (rsp?.model?.isOpen == 1) {
            EventBus.getDefault().post(ChatRefreshEvent(1))
        }
    }

    override fun onFail(code: Int, msg: String?) {
        IKLog.d("newcomer info", code, msg)
        ToastUtils.show(msg)
    }

}
