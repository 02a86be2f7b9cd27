/*
 * Connects the notice screen to its network models. Each action method starts a request, moves the
 * result onto the Android main thread and reports a success flag with a message, or remaining
 * counts, to the view stored by setView. While mView is null, requests are still sent but their
 * results are dropped. A failed request and a missing result entity are both treated as failure;
 * otherwise the entity's own success flag is passed on.
 */
package com.quavatro.cyvozo.business.audio.share.presenter

import com.quavatro.cyvozo.business.audio.favorite.FavoriteModelImpl
import com.quavatro.cyvozo.business.audio.share.NoticeLiveContract
import com.quavatro.cyvozo.business.audio.share.model.NoticeFansModel

import rx.android.schedulers.AndroidSchedulers

class NoticePresenter : NoticeLiveContract.Presenter {

    var mView: NoticeLiveContract.View? = null

    override fun setView(view: NoticeLiveContract.View) {
        mView = view
    }

    /**
     * A null liveId returns before any request is made, so the view gets no callback at all.
     */
    override fun noticeFans(liveId: String?) {
        NoticeFansModel.noticeFans(liveId ?: return).observeOn(AndroidSchedulers.mainThread()).subscribe {
            when {
                !it.isSuccess -> {
                    mView?.noticeFansResult(false, it.errorMessage ?: "")
                }
                it.resultEntity == null -> {
                    mView?.noticeFansResult(false, it.errorMessage ?: "")
                }
                else -> {
                    // The outer call succeeded here, so the flag and message come from the
                    // server's result entity; a null error_msg becomes an empty string.
                    mView?.noticeFansResult(it.resultEntity.isSuccess, it.resultEntity.error_msg ?: "")
                }
            }
        }
    }

    /**
     * Uses the favorite model's live-notice request but maps its result exactly as noticeFans
     * does.
     */
    override fun noticeRoomFavor(liveId: String?) {
        FavoriteModelImpl.getLiveNotice(liveId ?: return).observeOn(AndroidSchedulers.mainThread()).subscribe {
            when {
                !it.isSuccess -> {
                    mView?.noticeRoomFavorResult(false, it.errorMessage ?: "")
                }
                it.resultEntity == null -> {
                    mView?.noticeRoomFavorResult(false, it.errorMessage ?: "")
                }
                else -> {
                    mView?.noticeRoomFavorResult(it.resultEntity.isSuccess, it.resultEntity.error_msg ?: "")
                }
            }
        }
    }

    override fun getFansRemainTime() {
        NoticeFansModel.getFansRemainTime().observeOn(AndroidSchedulers.mainThread()).subscribe { it ->
            when {
                // Failure reports zero for residue, fan count and limit, so the view always
                // receives the same four arguments.
                !it.isSuccess -> mView?.updateRemainTime(false, 0, 0, 0)
                it.resultEntity == null -> mView?.updateRemainTime(false, 0, 0, 0)
                else -> mView?.updateRemainTime(it.resultEntity.isSuccess, it.resultEntity.residue, it.resultEntity.fans_num, it.resultEntity.limit)
            }
        }
    }

    /**
     * Shares updateRemainTime with getFansRemainTime, so the callback alone does not show which
     * request answered.
     */
    override fun getRoomRemainTime(liveId: String?) {
        NoticeFansModel.getRoomRemainTime(liveId ?: return).observeOn(AndroidSchedulers.mainThread()).subscribe { it ->
            when {
                !it.isSuccess -> mView?.updateRemainTime(false, 0, 0, 0)
                it.resultEntity == null -> mView?.updateRemainTime(false, 0, 0, 0)
                else -> mView?.updateRemainTime(it.resultEntity.isSuccess, it.resultEntity.residue, it.resultEntity.fans_num, it.resultEntity.limit)
            }
        }
    }
}
