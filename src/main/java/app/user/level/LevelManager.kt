/*
 * Holds the charm and rank level stores and refreshes them off the calling thread. refresh queues
 * RefreshTask on the IO executor. The task initializes the application, then updates the rank
 * store, then the charm store. The getters read the stores directly and may return null.
 */
package app.user.level

import app.init.AppInitializer
import com.quavatro.cyvozo.base.utils.GlobalContext
import com.quavatro.cyvozo.base.utils.rx.RxExecutors
import com.quavatro.cyvozo.mechanism.user.resource.level.CharmLevelModel
import com.quavatro.cyvozo.mechanism.user.resource.level.CharmLevelStore
import com.quavatro.cyvozo.mechanism.user.resource.level.RankLevelModel
import com.quavatro.cyvozo.mechanism.user.resource.level.UserRankLevelStore

object LevelManager {

    private val charmLevelStore = CharmLevelStore()

    private val userRankLevelStore = UserRankLevelStore()

    @JvmStatic
    fun refresh() {
        RxExecutors.Io.execute(RefreshTask)
    }

    @JvmStatic
    fun getCharmLevel(level: Int): CharmLevelModel? {
        return charmLevelStore.getLevelModel(level)
    }

    @JvmStatic
    fun getRankLevel(level: Int): RankLevelModel? {
        return userRankLevelStore.getRankLevel(level)
    }

    private object RefreshTask : Runnable {
        override fun run() {
            // Runs before both store refreshes, every time the task runs.
            AppInitializer.initApplication(GlobalContext.getApplication())
            userRankLevelStore.refresh()
            charmLevelStore.refreshFromServer()
        }
    }
}
