/*
 * Sends add, delete, update and list requests for room welcome texts and reports the results. Each
 * method fills a ParamEntity subclass, whose annotation picks the URL builder and endpoint key,
 * pairs it with a JsonModelParser for the reply type and an HttpCallback, and returns the
 * Observable that RequestHelper gives back. Successful add, update and list replies go to the
 * inherited listener, which may be null. Every failure shows the server message as a toast.
 */
package com.quavatro.cyvozo.business.room.welcome

import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.network2.JsonModelParser
import app.network2.RequestHelper
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.network.http.HttpCallback
import app.room.welcome.WelcomeTextSource
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextModel
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextResponse
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import rx.Observable

class RoomWelcomeEnterNetManager : WelcomeTextSource() {
    /**
     * Shared by deleteText. A successful delete is not reported to the listener, so callers that
     * need to react must use the Observable that deleteText returns.
     */
    class DeleteTextCallback : HttpCallback<JsonModelParser<BaseModel>> {
        override fun onSuccess(rsp: JsonModelParser<BaseModel>) {
        }

        override fun onFail(code: Int, msg: String) {
            ToastUtils.show(msg)
        }
    }

    /**
     * id defaults to 0 until deleteText sets it.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/welcome/del")
    class DeleteTextParam :ParamEntity() {
        var id: Int = 0
    }

    /**
     * Both fields are filled from the WelcomEnterRoomTextModel passed to updateText.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/welcome/update")
    class UpdateTextParam : ParamEntity() {
        var id: Int = 0
        var content: String? = null
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/welcome/add")
    class AddTextParam: ParamEntity() {
        var content: String? = null
    }

    /**
     * Carries no fields, because the list request needs nothing beyond what the builder adds.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/welcome/list")
    class GetTextListParam : ParamEntity()

    /**
     * The listener sees the new item only after the callback fires, so code that reads the list
     * right after this call will not find it yet.
     */
    override fun addText(text: WelcomEnterRoomTextModel): Observable<JsonModelParser<WelcomEnterRoomTextModel>?> {
        val callback = object : HttpCallback<JsonModelParser<WelcomEnterRoomTextModel>> {

            override fun onSuccess(rsp: JsonModelParser<WelcomEnterRoomTextModel>) {
                // Only a successful reply supplies the server id. The listener is told about the
                // item only after a successful reply.
                if (rsp.isSuccess)
                {
                    // The passed model is changed in place, so the caller's own reference also
                    // gets the server id.
                    text.id = rsp.model.id

                    listener?.onItemAdded(text)
                }
            }

            override fun onFail(code: Int, msg: String) {
                ToastUtils.show(msg)
            }

        }

        val param = AddTextParam()
        param.content = text.content

        /**
         * The same callback and parsed type go with the request, so the returned Observable and
         * the callback work on one reply model.
         */
        val request = RequestHelper.sendWithRetry(param, JsonModelParser<WelcomEnterRoomTextModel>(WelcomEnterRoomTextModel::class.java), callback, 0)
        return request
    }

    override fun deleteText(id: Int): Observable<JsonModelParser<BaseModel>?> {
        val callback = DeleteTextCallback()

        val param = DeleteTextParam()
        param.id = id
        val request = RequestHelper.sendWithRetry(param, JsonModelParser<BaseModel>(BaseModel::class.java), callback, 0)
        return request
    }

    /**
     * The listener is told about the change only after a successful reply. On failure, the local
     * list keeps the old content.
     */
    override fun updateText(id: Int, text: WelcomEnterRoomTextModel): Observable<JsonModelParser<BaseModel>?> {
        val callback = object : HttpCallback<JsonModelParser<BaseModel>> {
            override fun onSuccess(rsp: JsonModelParser<BaseModel>) {
                // Like addText and getTexts, this checks rsp.isSuccess.
                if (rsp.isSuccess) {
                    listener?.onItemUpdated(id, text)
                }
            }

            override fun onFail(code: Int, msg: String) {
                ToastUtils.show(msg)
            }

        }

        val param = UpdateTextParam()
        param.id = text.id
        param.content = text.content

        val request = RequestHelper.sendWithRetry(param, JsonModelParser<BaseModel>(BaseModel::class.java), callback, 0)
        return request
    }

    /**
     * The reply is parsed as a WelcomEnterRoomTextResponse, and its list is passed to the
     * listener.
     */
    override fun getTexts(): Observable<JsonModelParser<WelcomEnterRoomTextResponse>?> {
        val callback = object : HttpCallback<JsonModelParser<WelcomEnterRoomTextResponse>> {
            override fun onSuccess(rsp: JsonModelParser<WelcomEnterRoomTextResponse>) {

                if (rsp.isSuccess) {
                    // orEmpty turns a null list into an empty one, so the listener always gets a
                    // non-null list and can clear its rows.
                    listener?.onListLoaded(rsp.model.list.orEmpty())
                }
            }

            override fun onFail(code: Int, msg: String) {
                ToastUtils.show(msg)
            }

        }
        // Unlike the other three operations, this one goes through RequestHelper.get rather than
        // sendWithRetry.
        val request = RequestHelper.get(GetTextListParam(),
            JsonModelParser<WelcomEnterRoomTextResponse>(WelcomEnterRoomTextResponse::class.java), callback, 0)
        return request
    }

}
