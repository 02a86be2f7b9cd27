/*
 * Keeps rank level models in an in-memory map keyed by level, filled from the server's rank
 * resource response or from a locally pickled copy of an earlier response. A lookup on an empty
 * map starts a request carrying the cached version, then reads the map. The response passes
 * through the extractor into updateCache, which keeps or replaces the pickled copy and loads its
 * entries into the map. All reads and writes of the map go through one lock.
 */
package com.quavatro.cyvozo.mechanism.user.resource.level

import androidx.annotation.WorkerThread
import app.functional.FluentIterable
import app.functional.Iterables
import app.network2.RequestHelper
import com.quavatro.cyvozo.logger.IKLog
import com.pelvonia.amino.util.Pickles
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.http.result.ApiResult
import modules.base.common.kit.app.utils.ListUtils
import rx.Subscriber
import rx.functions.Action1
import rx.functions.Func1

class UserRankLevelStore {

    private val lock = Object()

    /**
     * Starts empty even when a cached list exists, and is filled only by preloadLevels; entries
     * are added or overwritten, never removed.
     */
    private val rankLevelMap = HashMap<Int, RankLevelModel>()

    /**
     * Read once at construction and replaced only when the server sends a non-empty list whose
     * version differs.
     */
    private var cachedListModel: UserRankLevelListModel? = Pickles.getDefaultPickle().get("normal_rank_res_cache", UserRankLevelListModel::class.java)

    fun getRankLevel(level: Int): RankLevelModel? {
        // The emptiness check and the lookup use separate lock blocks, so the request runs without
        // holding the lock.
        val empty = synchronized(lock) {
            rankLevelMap.isEmpty()
        }
        if (empty) {
            requestLatest()
        }
        synchronized(lock) {
            return rankLevelMap[level]
        }
    }

    private fun versionOf(model: UserRankLevelListModel?): Int {
        // With no cache the server is asked with version 0.
        return model?.version ?: 0
    }

    @WorkerThread
    fun refresh() {
        requestLatest()
    }

    private fun requestLatest() {
        requestRanks(versionOf(cachedListModel))
    }

    private fun requestRanks(version: Int) {
        // The scale and ui_version values are fixed here; a failed request is only logged and
        // leaves both the map and the cache unchanged.
        RequestHelper.sendList(
                CharmRankResourceParam(version.toString(), "3", 1),
                ApiResult(UserRankLevelListModel::class.java),
                null,
                0.toByte()
        ).map(
                RankLevelExtractor
        ).subscribe(object : Subscriber<UserRankLevelListModel>() {
            override fun onNext(level: UserRankLevelListModel?) {
                updateCache(level)
            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                IKLog.e("CharmLevelStore:: ${e?.message}")
            }
        })
    }

    private fun updateCache(serverModel: UserRankLevelListModel?) {
        // An empty or null list is treated as "already up to date", so the cached copy, if any, is
        // loaded into the map instead.
        if (ListUtils.isEmpty(serverModel?.resources)) {
            cachedListModel?.let {
                IKLog.d("CharmLevelStore - 已经是最新魅力等级图片资源")
                preloadLevels(it)
            }
            return
        }
        val localModel = cachedListModel
        if (localModel != null) {
            IKLog.d("CharmLevelStore - 服务端版本号 = ${serverModel?.version} ; 本地缓存版本号 = ${localModel.version}")
            val version = localModel.version
            // Example: cache version 5 and server version 5 reuse the cached copy, while server
            // version 6 replaces and persists the server model.
            if (serverModel != null && version == serverModel.version) {
                preloadLevels(localModel)
                return
            }
        }
        if (serverModel != null) {
            cachedListModel = serverModel
            Pickles.getDefaultPickle().put("normal_rank_res_cache", serverModel)
            preloadLevels(serverModel)
        }
    }

    private fun preloadLevels(model: UserRankLevelListModel?) {
        // Null entries are skipped, and each remaining entry is stored under its own level, so a
        // later entry with the same level wins.
        if (ListUtils.isEmpty(model?.resources)) return
        FluentIterable.from(model?.resources)
                .filter(Iterables.notNull<RankLevelModel>())
                .forEach(Action1<RankLevelModel> {
                    synchronized(lock) {
                        it?.run {
                            rankLevelMap[level] = this
                        }
                    }
                })
    }

    private object RankLevelExtractor : Func1<ApiResult<UserRankLevelListModel?>, UserRankLevelListModel?> {
        override fun call(t: ApiResult<UserRankLevelListModel?>?): UserRankLevelListModel? {
            // A null result becomes a null model, which updateCache handles as an empty response.
            return t?.getData()
        }
    }

    /**
     * 魅力等级图片资源
     */
    @URLBuilder.Path(
            builder = InkeURLBuilder::class,
            urlKey = "App/api/resource/rank"
    )
    private class CharmRankResourceParam(
            var version: String,
            var scale: String,
            var ui_version: Int = 0
    ) : ParamEntity()
}
