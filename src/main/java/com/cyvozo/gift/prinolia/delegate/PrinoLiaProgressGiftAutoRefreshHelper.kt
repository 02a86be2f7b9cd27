/*
 * Fetches the state of progress gifts from the server and passes each update to registered
 * observers. fetchProgressGiftIds must succeed first: it learns which ids are progress gifts and
 * seeds the state cache, and the start and refresh methods fetch nothing while that list is empty.
 * Callers pass the gift ids they show; the helper keeps only the progress ones, records their
 * positions in the caller's list, and fetches states once or every 5000 ms on the main looper.
 * After each successful state fetch, observers receive those positions, not the ids.
 */
package com.cyvozo.gift.prinolia.delegate

import android.os.Handler
import android.os.Looper
import com.cyvozo.gift.prinolia.delegate.model.ProgressGiftIdListModel
import com.cyvozo.gift.prinolia.delegate.model.ProgressGiftStateListModel
import com.cyvozo.gift.prinolia.delegate.model.ProgressGiftStateModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.network2.JsonModelParser
import app.network2.RequestHelper
import java.util.Observable
import java.util.Observer

object PrinoLiaProgressGiftAutoRefreshHelper {
    val TAG = "ProgressGiftTag"

    private val notifier: RefreshNotifier = RefreshNotifier()
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var defaultGiftIds: List<Int>? = null
    private var progressGiftIds: List<Int>? = null

    /**
     * Positions of defaultGiftIds within the list the caller last passed; this list is the
     * argument observers get.
     */
    private var giftIndexes: ArrayList<Int>? = null
    /**
     * Maps gift id to its last known state; null means no state yet or none returned by the last
     * fetch.
     */
    private var stateCache: HashMap<Int, ProgressGiftStateModel?>? = null

    //------------------------- 数据拉取 -------------------------//

    fun fetchProgressGiftIds() {
        RequestHelper.send(ProgressGiftIdListParam(), JsonModelParser(ProgressGiftIdListModel::class.java), null, 0).subscribe({
            if (it != null && it.isSuccess && it.model != null) {
                val gifts = it.model?.gifts
                // Each known progress id starts with a null state, so getProgressGiftState answers
                // null until a state fetch fills it.
                stateCache = gifts?.let {
                    val cache = hashMapOf<Int, ProgressGiftStateModel?>()
                    gifts.forEach { gift -> cache[gift.id] = null }
                    return@let cache
                }
                progressGiftIds = it.model!!.gifts.map { item -> item.id }
                IKLog.d(TAG, "progressGiftIds: ${progressGiftIds?.joinToString()}")
            } else {
                IKLog.d(TAG + " getAllProgressGiftIdList", "rsp is null: ${it == null}, rsp.code: ${it?.model?.dm_error ?: "rsp?.resultEntity is null" }")
            }
        }, {
            IKLog.d("$TAG getAllProgressGiftIdList", it)
        })
    }

    fun getProgressGiftState(id: Int): ProgressGiftStateModel? {
        return stateCache?.get(id)
    }

    fun fetchGiftStates(giftIds: List<Int>) {
        if (giftIds.isEmpty()) {
            IKLog.d(TAG + " getProgressGiftCurrentState", "giftIds is Empty")
            return
        }
        // Ids go out as one comma-separated value, e.g. [20, 30] becomes "20,30".
        RequestHelper.send(ProgressGiftStateParam(giftIds.joinToString(",")), JsonModelParser(ProgressGiftStateListModel::class.java), null, 0).subscribe({
            if (it != null && it.isSuccess && it.model != null) {
                val gifts = it.model?.gifts
                gifts?.let {
                    val cache = stateCache ?: hashMapOf()
                    gifts.forEach { gift -> cache[gift.id] = gift }
                }
                // 将本次未返回状态的礼物id 置为null
                val result = giftIds.subtract(it.model?.gifts?.map { gift -> gift.id } ?: listOf<Int>())
                // For example, asking for [20, 30] and getting only 20 back leaves 30 mapped to
                // null.
                val finalCache = stateCache ?: hashMapOf()
                result.forEach { id -> finalCache[id] = null }
                // 发送通知
                notifier.notifyRefresh(giftIndexes)
            }
        }, {
            IKLog.d("$TAG getProgressGiftCurrentState", it)
        })
    }

    //------------------------- 自动刷新 -------------------------//

    private val refreshRunnable = Runnable { refreshAndSchedule() }

    /**
     * Re-posts itself every 5000 ms while defaultGiftIds is non-null; stopAutoRefresh nulls it and
     * removes the pending post, which ends the loop.
     */
    private fun refreshAndSchedule() {
        defaultGiftIds?.let {
            fetchGiftStates(it)
            handler.postDelayed(refreshRunnable, 5000)
        }
    }

    fun startAutoRefresh(giftIds: List<Int>?, resetIndex: Boolean = false) {
        if (giftIds != null && giftIds.isNotEmpty()) {
            val currentIds = progressGiftIds
            if (currentIds != null && currentIds.isNotEmpty()) {
                // intersect keeps giftIds' order: giftIds [10, 20, 30] with progress ids [20, 30,
                // 40] gives [20, 30], and the indexes below become [1, 2].
                val intersect = giftIds.intersect(currentIds).toList()
                defaultGiftIds = intersect
                if (intersect.isNullOrEmpty()) {
                    // With no progress gift left, the pending run is removed and defaultGiftIds is
                    // already the empty result.
                    cancelRefresh()
                    return
                }

                // restartAutoRefresh passes the kept id list, whose positions differ from the
                // caller's list, so it keeps the old indexes.
                if (!resetIndex) {
                    giftIndexes = ArrayList()
                    defaultGiftIds?.forEach {
                        val index = giftIds.indexOf(it)
                        if (index != -1) {
                            giftIndexes?.add(index)
                        }
                    }
                    IKLog.d("$TAG startAutoRefresh", "giftIds: ${giftIds.joinToString()} ---- giftIndex: ${giftIndexes?.joinToString()}")
                }

                // Removing the pending run first keeps a single polling loop alive.
                cancelRefresh()
                refreshAndSchedule()
            }
        }
    }

    fun restartAutoRefresh() {
        startAutoRefresh(defaultGiftIds ?: listOf(), true)
    }

    fun refreshDataWithDefault() {
        refreshDataWithNoAuto()
    }

    /**
     * Fetches once without scheduling; the default argument reads defaultGiftIds at call time.
     */
    fun refreshDataWithNoAuto(giftIds: List<Int>? = defaultGiftIds) {
        if (giftIds != null && giftIds.isNotEmpty()) {
            val currentIds = progressGiftIds
            if (currentIds != null && currentIds.isNotEmpty()) {
                val intersect = giftIds.intersect(currentIds).toList()
                val previousIds = defaultGiftIds
                defaultGiftIds = intersect
                // defaultGiftIds is already the empty result here, so a later timed run reaches
                // fetchGiftStates with no ids and returns early.
                if (intersect.isNullOrEmpty()) {
                    IKLog.d("$TAG refreshDataWithNoAuto intersect", "giftIds is default value: ${giftIds == defaultGiftIds}, giftIds: ${giftIds.joinToString()}")
                    return
                }

                // This compares the list reference with the previous defaultGiftIds. The same list
                // means the caller passed defaultGiftIds, so the existing indexes still apply.
                if (giftIds !== previousIds) {
                    giftIndexes = ArrayList()
                    defaultGiftIds?.forEach {
                        val index = giftIds.indexOf(it)
                        if (index != -1) {
                            giftIndexes?.add(index)
                        }
                    }
                    IKLog.d("$TAG refreshDataWithNoAuto reset giftIndex", "giftIds: ${giftIds.joinToString()} ---- giftIndex: ${giftIndexes?.joinToString()}")
                }

                defaultGiftIds?.let {
                    fetchGiftStates(it)
                }
                return
            }
        }
        IKLog.d("$TAG refreshDataWithNoAuto", "giftIds is default value: ${giftIds == defaultGiftIds}, giftIds: ${giftIds?.joinToString()}")
    }

    @JvmStatic
    fun addRefreshObserver(observer: Observer) {
        // Observers get giftIndexes as the update argument, which is null until indexes were first
        // computed.
        notifier.addObserver(observer)
    }

    @JvmStatic
    fun removeRefreshObserver(observer: Observer) {
        notifier.deleteObserver(observer)
    }

    /**
     * Only stops the timer; ids, indexes, cache and observers remain, so restartAutoRefresh can
     * resume.
     */
    fun cancelRefresh() {
        handler.removeCallbacks(refreshRunnable)
    }

    /**
     * The handler is private, so clearing all its messages drops just the pending refresh;
     * progressGiftIds is kept, so a later start needs no new id fetch.
     */
    fun stopAutoRefresh() {
        handler.removeCallbacksAndMessages(null)
        stateCache?.clear()
        removeAllObservers()
        defaultGiftIds = null
    }

    @JvmStatic
    fun removeAllObservers() {
        notifier.deleteObservers()
    }

    class RefreshNotifier : Observable() {
        fun notifyRefresh(o: Any?) {
            // Observable.notifyObservers does nothing unless the changed flag is set, hence
            // setChanged first.
            setChanged()
            notifyObservers(o)
        }
    }

    //------------------------- 网络请求 -------------------------//

    @URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/progress_gift/gifts")
    class ProgressGiftIdListParam : ParamEntity()

    /**
     * gift_ids carries the comma-joined ids from fetchGiftStates, which leaves with_rank and
     * rank_count at 0.
     */
    @URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/progress_gift/state")
    class ProgressGiftStateParam(val gift_ids: String, val with_rank: Int = 0, val rank_count: Int = 0) : ParamEntity()

}
