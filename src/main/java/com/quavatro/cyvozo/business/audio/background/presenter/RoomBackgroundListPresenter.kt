/*
 * Turns room background list requests into view callbacks. Both request methods subscribe to the
 * same model call and differ only in recordId, which is 0 for a refresh and the caller's offset
 * for more. They also differ in where a good page goes: a refresh goes to refreshData and a
 * further page to moreData. A successful response with a list also forwards its last flag. Every
 * other outcome, including an error emitted by the Observable, ends in reqDataFail. The view sits
 * in a nullable field set by setView, so results that arrive without a view are dropped.
 */
package com.quavatro.cyvozo.business.audio.background.presenter

import com.quavatro.cyvozo.business.audio.background.RoomBackgroundContract
import com.quavatro.cyvozo.business.audio.background.model.GetBgList
import com.quavatro.cyvozo.business.audio.background.model.RoomBgModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault
import rx.functions.Action1

class RoomBackgroundListPresenter : RoomBackgroundContract.Presenter {

    /**
     * Stays null until setView, and every callback uses safe calls on it.
     */
    private var mView: RoomBackgroundContract.View? = null

    override fun setView(view: RoomBackgroundContract.View) {
        mView = view
    }

    override fun reqRoomBgListData(liveId: String, page: Int) {
        // Always starts from recordId 0, whatever page the caller passes.
        RoomBgModel.reqRoomBgListData(liveId, page, 0).subscribe(
                object : Action1<RspInkeDefault<GetBgList>> {
                    override fun call(rid: RspInkeDefault<GetBgList>) {
                        if (rid.isSuccess) {
                            // A successful response with a null bg list leaves both the list and
                            // the last flag unchanged and ends the refresh through reqDataFail.
                            if (null != rid.resultEntity.bg) {
                                mView?.refreshData(rid.resultEntity.bg!!)
                                mView?.setLast(rid.resultEntity.last)
                            } else {
                                mView?.reqDataFail(rid.errorMessage)
                            }
                        } else {
                            mView?.reqDataFail(rid.errorMessage)
                        }
                    }
                },
                object : Action1<Throwable> {
                    override fun call(e: Throwable) {
                        IKLog.e(e, "reqRoomBgListData failed")
                        // Errors show a fixed message rather than the exception text, which goes
                        // only to the log.
                        mView?.reqDataFail("请求失败，请稍后再试")
                    }
                }
        )
    }

    override fun reqMoreRoomBgListData(liveId: String, page: Int, recordId: Int) {
        RoomBgModel.reqRoomBgListData(liveId, page, recordId).subscribe(
                object : Action1<RspInkeDefault<GetBgList>> {
                    override fun call(rid: RspInkeDefault<GetBgList>) {
                        if (rid.isSuccess) {
                            // A null list is handled as on the refresh path: nothing is appended,
                            // and reqDataFail clears the view's loading flag.
                            if (null != rid.resultEntity.bg) {
                                mView?.moreData(rid.resultEntity.bg!!)
                                mView?.setLast(rid.resultEntity.last)
                            } else {
                                mView?.reqDataFail(rid.errorMessage)
                            }
                        } else {
                            mView?.reqDataFail(rid.errorMessage)
                        }
                    }
                },
                object : Action1<Throwable> {
                    override fun call(e: Throwable) {
                        IKLog.e(e, "reqRoomBgListData failed")
                        mView?.reqDataFail("请求失败，请稍后再试")
                    }
                }
        )
    }

    override fun onDestroy() {
    }
}
