/*
 * Sends the newcomer requests through HttpWorker: fetching the info and the list, picking a text
 * and, as a WelcomeTextSource, adding, editing, deleting and fetching pick texts. Each request is
 * built from one of the nested ParamEntity classes, whose path annotation chooses the endpoint.
 * Each reply goes to a matching callback class, and these write back into this object's shared
 * state: currentInfo, the observers set, pickListener or listener. getCanPickNum reports more than
 * 0 only once fetchInfo has stored an info model. Observers must be added before fetchList is
 * called if they are to receive its result.
 */
package com.quavatro.cyvozo.business.imchat.manager

import com.quavatro.cyvozo.network.builder.URLBuilder
import com.quavatro.cyvozo.network.http.HttpWorker
import app.base.AppContext
import app.network2.JsonModelParser
import app.room.welcome.WelcomeTextSource
import com.quavatro.cyvozo.business.imchat.model.NewcomerInfoModel
import com.quavatro.cyvozo.business.imchat.model.NewcomerListModel
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextModel
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextResponse
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import rx.Observable

object NewcomerManager : WelcomeTextSource() {

    @URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/user/fresh/info")
    class NewcomerInfoParam : ParamEntity() {
    }

    /**
     * Implemented by receivers of fetchList results; code is -1 when no response object arrives.
     */
    interface NewcomerObserver {
        fun onListLoaded(code: Int, msg: String?, listModel: NewcomerListModel?)
    }

    @URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/user/fresh/fetch")
    class NewcomerListParam : ParamEntity() {
        /**
         * Number of entries requested; fetchList fills it in from its argument.
         */
        var count = 0
    }

    var currentInfo: NewcomerInfoModel? = null
    /**
     * A set, so adding the same observer twice keeps one entry; NewcomerListSubscriber reads it on
     * each list reply.
     */
    internal val observers = hashSetOf<NewcomerObserver>()
    /**
     * A null content is sent as an empty string; on success the callback copies the server id into
     * the model passed in here.
     */
    override fun addText(text: WelcomEnterRoomTextModel): Observable<JsonModelParser<WelcomEnterRoomTextModel>?> {
        // last argument 0: no cache
        return HttpWorker.getInstace(AppContext.getContext()).post(NewcomerTextAddParam().apply { this.text = text.content ?: "" }, JsonModelParser(WelcomEnterRoomTextModel::class.java), NewcomerTextAddCallback(text), 0)
    }

    override fun deleteText(id: Int): Observable<JsonModelParser<BaseModel>?> {
        return HttpWorker.getInstace(AppContext.getContext()).get(NewcomerTextDeleteParam(id), JsonModelParser(BaseModel::class.java), NewcomerTextDeleteCallback(), 0)
    }

    override fun getTexts(): Observable<JsonModelParser<WelcomEnterRoomTextResponse>?> {
        return HttpWorker.getInstace(AppContext.getContext()).get(NewcomerTextFetchParam(), JsonModelParser(WelcomEnterRoomTextResponse::class.java), NewcomerTextFetchCallback(), 0)
    }

    override fun updateText(index: Int, textModel: WelcomEnterRoomTextModel): Observable<JsonModelParser<BaseModel>?> {
        // The index is not sent; it is carried to the callback so that the listener can update
        // that position.
        return HttpWorker.getInstace(AppContext.getContext()).post(NewcomerTextModifyParam(textModel.id, textModel.content
                ?: ""), JsonModelParser(BaseModel::class.java), NewcomerTextModifyCallback(index, textModel), 0)
    }

    @URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/user/fresh/pick")
    class NewcomerPickParam(var tid: Int, var text_id: Int) : ParamEntity()

    @URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/user/fresh/pick_text_fetch")
    class NewcomerTextFetchParam : ParamEntity()

    @URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/user/fresh/pick_text_add")
    class NewcomerTextAddParam : ParamEntity() {
        var text = ""
    }

    @URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/user/fresh/pick_text_modify")
    class NewcomerTextModifyParam(var id: Int, var text: String) : ParamEntity()

    @URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/user/fresh/pick_text_del")
    class NewcomerTextDeleteParam(var id: Int) : ParamEntity()

    /**
     * Also returns the Observable; NewcomerInfoCallback stores the result in currentInfo.
     */
    fun fetchInfo(): Observable<JsonModelParser<NewcomerInfoModel>> {
        return HttpWorker.getInstace(AppContext.getContext()).get(NewcomerInfoParam(), JsonModelParser(NewcomerInfoModel::class.java), NewcomerInfoCallback(), 0)
    }

    fun fetchList(count: Int) {
        // No callback is passed, so the result reaches observers only through the subscriber.
        HttpWorker.getInstace(AppContext.getContext()).get(NewcomerListParam().apply { this.count = count }, JsonModelParser(NewcomerListModel::class.java), null, 0).subscribe(NewcomerListSubscriber())
    }

    fun getCanPickNum(): Int {
        // A null info or a count of 0 or less gives 0; for example, canPickNum -2 returns 0 and 5
        // returns 5.
        return if ((currentInfo?.canPickNum ?: 0) > 0) {
            currentInfo?.canPickNum ?: 0
        } else {
            0
        }
    }

    /**
     * Invoked by NewcomerPickCallback with the position given to pickText; outside this object,
     * only setListener can change it.
     */
    var pickListener: ((position: Int) -> Unit)? = null
        private set

    fun setListener(listener: ((position: Int) -> Unit)?) {
        pickListener = listener
    }

    /**
     * The position is not sent; it is kept in the callback so that a successful pick tells
     * pickListener which item was chosen.
     */
    fun pickText(tid: Int, textId: Int, position: Int): Observable<JsonModelParser<BaseModel>> {
        return HttpWorker.getInstace(AppContext.getContext()).post(NewcomerPickParam(tid, textId), JsonModelParser(BaseModel::class.java), NewcomerPickCallback(position), 0)
    }

    fun addObserver(observer: NewcomerObserver) {
        observers.add(observer)
    }

    fun removeObserver(observer: NewcomerObserver) {
        observers.remove(observer)
    }
}
