/*
 * Receives the result of NewcomerManager.fetchList and hands its code, message and model to every
 * registered NewcomerObserver; errors are only logged, so observers hear nothing in that case.
 */
package com.quavatro.cyvozo.business.imchat.manager

import app.network2.JsonModelParser
import com.quavatro.cyvozo.business.imchat.model.NewcomerListModel
import com.quavatro.cyvozo.logger.IKLog
import rx.Subscriber

class NewcomerListSubscriber : Subscriber<JsonModelParser<NewcomerListModel>>() {
    override fun onCompleted() {

    }

    override fun onError(e: Throwable?) {
        IKLog.d("newcomer list", e.toString())
    }

    override fun onNext(rsp: JsonModelParser<NewcomerListModel>?) {
        NewcomerManager.observers.forEach {
            // A null response reaches observers as code -1 with a null message and model.
            it.onListLoaded(rsp?.code ?: -1, rsp?.errorMessage, rsp?.model)
        }
    }

}
