/*
 * Implements the notice model as stateless GET requests through HttpWorkerWrapper. Each request
 * pairs a parameter object with a response wrapper typed to the payload class, so the reply is
 * parsed into that type.
 */
package com.quavatro.cyvozo.business.audio.share.model

import com.quavatro.cyvozo.business.audio.share.NoticeLiveContract
import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault

import rx.Observable

object NoticeFansModel : NoticeLiveContract.NoticeLiveModel {
    override fun getFansRemainTime(): Observable<RspInkeDefault<NoticeRemainTime>> =
        HttpWorkerWrapper.get(NoticeFansRemainTimeParam(), RspInkeDefault<NoticeRemainTime>(NoticeRemainTime::class.java), null, 0.toByte())

    /**
     * The live id is set on the parameter object with also, before the request is built.
     */
    override fun getRoomRemainTime(liveId: String): Observable<RspInkeDefault<NoticeRemainTime>> =
        HttpWorkerWrapper.get(NoticeRoomRemainTimeParam().also { it.liveId = liveId }, RspInkeDefault<NoticeRemainTime>(NoticeRemainTime::class.java), null, 0.toByte())

    override fun noticeFans(liveId: String): Observable<RspInkeDefault<NoticeFans>> =
        HttpWorkerWrapper.get(  NoticeFansParam().also { it.liveId = liveId }, RspInkeDefault<NoticeFans>(NoticeFans::class.java), null, 0.toByte())

}
