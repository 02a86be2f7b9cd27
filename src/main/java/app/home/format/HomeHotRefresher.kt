/*
 * Drives periodic refreshing of the home hot screen. A main-thread handler reruns AutoRefreshTask
 * every 10 seconds, and each run requests either the tab list or the current tab's live list, then
 * writes the result into the shared HomeHotViewModel. A bulletin repository and a notes repository
 * feed broadcast and note data into the same view model through listeners. Most state sits in the
 * companion, so loadTabData does nothing until setHomeHotViewModel is called. The started flags,
 * set by the start methods and cleared by stopAutoRefresh and release, block duplicate starts.
 */
package app.home.format

import android.os.Handler
import android.os.Looper
import modules.base.common.kit.app.utils.ListUtils
import app.home.broadcast.BulletinRepository
import app.home.broadcast.NotesRepository
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHeadRecommendResultModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotBroadcastModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeHotViewModel
import com.quavatro.cyvozo.logger.IKLog
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class HomeHotRefresher  private constructor(){

    companion object {
        val instance = HomeHotRefresher()
        var autoRefreshStarted = false
         var noteRefreshStarted = false
        /**
         * The only Runnable that the start and stop paths post and remove. Because it is a single
         * object, removeCallbacks(refreshTask) cancels any pending tick.
         */
        val refreshTask: Runnable = AutoRefreshTask
        val handler: Handler = Handler(Looper.getMainLooper())

        private var homeHotViewModel: HomeHotViewModel?=null
        fun getHomeHotViewModel(): HomeHotViewModel? {
            return homeHotViewModel
        }
        fun setHomeHotViewModel(viewModel: HomeHotViewModel?) {
            homeHotViewModel = viewModel
        }
        /**
         * Runs on the main looper on each tick. With no tabs yet, it asks for the tab list (tag 0,
         * isGetTabList 1, count 6, page 0). Otherwise, if autoRefreshEnabled is true, it asks for
         * up to 30 items of tabId, page 1. Either way it reposts itself 10 seconds later, so the
         * loop continues until a stop or release removes the task.
         */
        fun refreshTab(refresher: HomeHotRefresher) {
            val tabList = homeHotViewModel?.getTabList()
            val tabs = tabList?.value
            if (ListUtils.isEmpty(tabs)) {
                refresher.loadTabData(0, 1, 6, 0)
                handler.postDelayed(refreshTask, 10 * 1000L)
                return
            }

            // 如果开启了自动刷新，则继续刷新
            if (autoRefreshEnabled) {
                refresher.loadTabData(tabId, 0, 30, 1)
            }
            handler.postDelayed(refreshTask, 10 * 1000L)
        }
        /**
         * When false, ticks still reschedule but send no request, and onNext drops any results
         * that arrive.
         */
        var autoRefreshEnabled = true
        var subscription: Subscription? = null

        /**
         * The tab whose responses are accepted. onNext discards results requested for any other
         * tag.
         */
        var tabId = 0

    }
    fun cancelSubscription() {
        if (subscription != null) {
            subscription!!.unsubscribe()
        }
        subscription = null
    }

    fun loadTabData(
        tagId: Int,
        isGetTabList: Int,
        count: Int,
        page: Int

    ) {

        if(homeHotViewModel==null){
            return
        }
        // Cancelling first means only the newest request can deliver data, so a slow earlier
        // response cannot overwrite it.
        this.cancelSubscription()
        subscription = homeHotViewModel!!.mModel.requestHeadRecommend(count, tagId, isGetTabList, page)
           .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : rx.Subscriber<HomeHeadRecommendResultModel>() {
                public override fun onNext(data: HomeHeadRecommendResultModel) {
                    IKLog.d(
                        (("HomeHot/getTabData onNext: auto Refresh tagId= " + tagId)
                                + ", curTagId=" + tabId)
                                + ", isGetTabList= " + isGetTabList + ", enable autorefresh=" + autoRefreshEnabled
                    )
                    // For example, a request for tag 3 that finishes after tabId has changed to 5
                    // returns here without posting anything.
                    if ((tagId != tabId) || !autoRefreshEnabled) return
                    homeHotViewModel?.getHasMoreRoom()?.postValue(data.hasMore())
                    // hasMore is posted for both kinds of request. The payload goes to the tab
                    // list only when isGetTabList is 1, and to the live list otherwise.
                    if (isGetTabList == 1) {
                        homeHotViewModel?.getTabList()?.postValue(data.tags)
                    } else {
                        homeHotViewModel?.getLiveModelList()?.postValue(data.lives)
                    }

                }

                public override fun onCompleted() {
                }

                public override fun onError(e: Throwable) {
                    IKLog.d("HomeHot/getTabData auto Refresh error = " + e.message)
                }
            })
    }

    private var broadcastLoader: BulletinRepository?=null
    private val broadcastListener: BulletinRepository.BulletinListener = object : BulletinRepository.BulletinListener {
        override fun onBulletinsLoaded(list: MutableList<HomeBroadcastContentModel.HomeBroadcastItemData>) {
            // Full lists are wrapped with 0, single emitted items with 1, and airborne items with
            // 2, so consumers of the broadcast model can tell the three sources apart.
            homeHotViewModel?.getBroadcastModel()?.setValue(
                HomeHotBroadcastModel(0, list)
            )
        }

        override fun onBulletinEmitted(data: HomeBroadcastContentModel.HomeBroadcastItemData?) {
            homeHotViewModel?.getBroadcastModel()?.setValue(
                HomeHotBroadcastModel(1, mutableListOf(data))
            )
        }
    }
    private val broadcastItemListener: BulletinRepository.AirborneListener = object : BulletinRepository.AirborneListener {
        override fun onAirborneBulletin(data: HomeBroadcastContentModel.HomeBroadcastItemData?) {
            homeHotViewModel?.getBroadcastModel()?.setValue(
                HomeHotBroadcastModel(2, mutableListOf(data))
            )
        }
    }
    var noteLoader: NotesRepository?=null
    /**
     * The note source type given to NotesRepository. startNoteAutoRefresh reconfigures the loader
     * only when this changes or after a stop.
     */
    var noteId = 0
    private val noteListener: NotesRepository.NotesListener = object : NotesRepository.NotesListener {
        override fun onTotal(list: java.util.ArrayList<HomeNotesContentModel.HomeNotesItemData>?) {
           homeHotViewModel?.getNoteList()?.setValue(
                HomeNotesContentModel(false, list)
            )
        }

        override fun onNote(data: HomeNotesContentModel.HomeNotesItemData?) {
            // A null single note is ignored, whereas onTotal passes even a null list through.
            if (data == null) {
                return
            }
            homeHotViewModel?.getNoteList()?.setValue(
                    HomeNotesContentModel(true, arrayListOf(data))
                )
        }

        override fun onError(throwable: Throwable?) {
            IKLog.d("HomeHot/getNotesData auto Refresh error = " + throwable?.message)
        }
    }

    /**
     * Unlike stopAutoRefresh, this destroys and drops the bulletin loader, clears every pending
     * handler message and resets noteId to 0. The note loader is reset but kept.
     */
    fun release() {

        IKLog.d("HomeHot/auto refresh onDestroy tabId=" + tabId + ", noteId=" + noteId)
        autoRefreshStarted = false
        noteRefreshStarted = false
        handler.removeCallbacksAndMessages(null)
        if (broadcastLoader != null) {
            broadcastLoader!!.setListener(null)
            broadcastLoader!!.setAirborneListener(null)
            broadcastLoader!!.destroy()
        }
        broadcastLoader = null
        noteId = 0
        if (noteLoader != null) {
            noteLoader!!.reset()
        }
        this.cancelSubscription()
    }

    /**
     * 主动刷新
     */
    fun startAutoRefresh(isStart: Boolean) {
        // A second call while running does nothing, even with a different isStart. Only
        // stopAutoRefresh or release clears this flag.
        if (autoRefreshStarted) {
            return
        }
        IKLog.d("HomeHot/startAutoRefresh tabId=" + tabId + ", isStart=" + isStart)
        autoRefreshStarted = true
        // Removing before posting leaves exactly one pending tick.
        handler.removeCallbacks(refreshTask)
        handler.postDelayed(refreshTask, 10 * 1000L)

        // 播报
        if (broadcastLoader == null) {
            broadcastLoader = BulletinRepository()
        }
        broadcastLoader?.apply {
            // With isStart true, the listeners are attached and the loader is started. With false,
            // the existing loader is only refreshed.
            if (isStart) {
                setListener(broadcastListener)
                setAirborneListener(broadcastItemListener)
                start()
            } else {
                refresh()
            }
        }

        // 小纸条
        startNoteAutoRefresh(isStart, noteId)
    }

    /**
     * 小纸条主动刷新
     */
    fun startNoteAutoRefresh(isStart: Boolean, newId: Int) {
        // Skipped only when notes are already running for the same id. For example, while running
        // with noteId 2, a call with 3 pauses the loader and switches sourceType to 3.
        if (noteRefreshStarted &&  (noteId == newId)){
            return
        }
        noteRefreshStarted = true

        noteId = newId
        IKLog.d("HomeHot/startNoteAutoRefresh tabId=" + tabId + ", isStart=" + isStart + ", noteId=" + noteId)

        if (noteLoader == null) {
            noteLoader = NotesRepository()
        } else {
            // The existing loader is paused before sourceType changes, and is then either
            // refreshed or resumed.
            noteLoader!!.pause()
        }

        noteLoader?.apply {
            sourceType = noteId
            if (isStart) {
                setListener(noteListener)
                refresh()
            } else {
                resume()
            }
        }
    }

    /**
     * 停止刷新
     */
    fun stopAutoRefresh() {
        IKLog.d("HomeHot/stopAutoRefresh tabId=" + tabId + ", noteId=" + noteId)

        // The loaders are stopped or paused but kept, so a later startAutoRefresh(false) refreshes
        // them and startNoteAutoRefresh(false, …) resumes the notes loader.
        autoRefreshStarted = false
        noteRefreshStarted = false
        handler.removeCallbacks(refreshTask)
        if (broadcastLoader != null) {
            broadcastLoader!!.stop()
        }
        if (noteLoader != null) {
            noteLoader!!.pause()
        }
        this.cancelSubscription()
    }



    /**
     * 实现Runnable接口
     */
    object AutoRefreshTask : Runnable {
        /**
         * Always refreshes through the shared instance, and refreshTab reposts the task.
         */
        override fun run() {
            refreshTab(instance)
        }
    }
}
