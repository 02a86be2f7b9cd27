/*
 * Defines the presenter, view and model roles for notifying fans of a live room. The presenter
 * gets its view through setView, calls the model's Rx observables to fetch remaining notice counts
 * or send notices, and reports outcomes through the view callbacks.
 */
package com.quavatro.cyvozo.business.audio.share

import com.quavatro.cyvozo.business.audio.share.model.NoticeFans
import com.quavatro.cyvozo.business.audio.share.model.NoticeRemainTime
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault

import rx.Observable

interface NoticeLiveContract {
    interface View{
        fun updateRemainTime(result: Boolean,remainTime:Int, fansNum: Int,limit:Int)

        fun noticeFansResult(result: Boolean, errorMsg: String?)

        fun noticeRoomFavorResult(result: Boolean, errorMsg: String?)
    }

    interface NoticeLiveModel{
        fun getFansRemainTime(): Observable<RspInkeDefault<NoticeRemainTime>>
        fun getRoomRemainTime(liveId: String): Observable<RspInkeDefault<NoticeRemainTime>>
        fun noticeFans(liveId: String): Observable<RspInkeDefault<NoticeFans>>
    }

    interface Presenter{
        fun setView(view:View)
        fun getFansRemainTime()
        /**
         * Presenter methods accept nullable live ids while the model methods require non-null
         * ones, so null handling falls to the presenter.
         */
        fun getRoomRemainTime(liveId: String?)
        fun noticeFans(liveId: String?)
        fun noticeRoomFavor(liveId: String?)
    }
}
