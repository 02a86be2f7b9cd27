/*
 * Builds the parameters for one page of room backgrounds and issues a GET through
 * HttpWorkerWrapper. It returns an Observable of the parsed GetBgList response. Each call fills a
 * fresh RoomBgParam.
 */
package com.quavatro.cyvozo.business.audio.background.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.business.audio.background.RoomBackgroundContract
import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault
import rx.Observable

object RoomBgModel : RoomBackgroundContract.Model, ProguardKeep {

    override fun reqRoomBgListData(liveId: String, page: Int, recordId: Int): Observable<RspInkeDefault<GetBgList>> {
        val param = RoomBgParam()
        param.liveid = liveId
        // recordid 0 asks for the list from its start, and a larger value continues after that
        // many items.
        param.recordid = recordId
        // 0 表示不使用缓存
        return HttpWorkerWrapper.get(param, RspInkeDefault(GetBgList::class.java), null, 0.toByte())
    }

}
