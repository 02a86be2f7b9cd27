/*
 * Polls match partner data every 60 seconds on the main looper by calling getMatchPartnerModel on
 * the stored HomeViewModel. Each poll does nothing while no view model is set. Callers use the
 * shared instance through startAutoRefresh2 and stopAutoRefresh2. Starting runs one poll
 * immediately, and each poll posts the next.
 */
package app.home.format

import android.os.Handler
import android.os.Looper
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeViewModel
import com.quavatro.cyvozo.logger.IKLog

class MatchPartnerRefresher {

    private val handler = Handler(Looper.getMainLooper())
    private val refreshTask = Runnable { refreshAndSchedule() }
    private  var homeViewModel: HomeViewModel?=null

    /**
     * Each run posts the next one, so removing refreshTask breaks the chain.
     */
    fun refreshAndSchedule() {
        refreshMatchPartner()
        // 启动60秒轮询
        handler.postDelayed(refreshTask, 60000)
    }

    fun refreshMatchPartner() {
        homeViewModel?.getMatchPartnerModel()
    }

    /**
     * 停止自动刷新
     */
    fun cancelRefresh() {
        // Removes every pending message on this handler, not only refreshTask.
        handler.removeCallbacksAndMessages(null)
    }

    fun setHomeViewModel(viewModel: HomeViewModel?) {
        homeViewModel = viewModel
    }

    companion object {
        val instance=MatchPartnerRefresher()

        fun startAutoRefresh2() {
            IKLog.d("MatchPartner","startAutoRefresh()")

            // 停止可能存在的任务
            instance.handler.removeCallbacks(instance.refreshTask)

            // 触发首次加载
            instance.refreshAndSchedule()
        }

        /**
         * 停止自动刷新
         */
        fun stopAutoRefresh2() {
            IKLog.d("MatchPartner","stopAutoRefresh()")
            instance.handler.removeCallbacks(instance.refreshTask)
        }
    }


}
