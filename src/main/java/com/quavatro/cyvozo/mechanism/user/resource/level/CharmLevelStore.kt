/*
 * Serves charm level entries by level number from an in-memory map, backed by a list model
 * persisted under "charm_rank_res_cache" and loaded at construction. A lookup on an empty map
 * first starts a server request that carries the persisted version. updateCache then keeps the
 * local list or adopts and persists the server's list, and copies the chosen entries into the map.
 * Only the map is guarded by lock; cachedListModel is read and written without it.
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

/**
 * 魅力等级图片资源缓存
 */
class CharmLevelStore {
    private val lock = Any()
    private val levelCache: HashMap<Int, CharmLevelModel> = hashMapOf()
    /**
     * Null until something has been persisted; its version is what the next request sends.
     */
    private var cachedListModel: CharmLevelListModel?

    init {
        cachedListModel = Pickles.getDefaultPickle().get("charm_rank_res_cache", CharmLevelListModel::class.java)
    }

    private fun cacheLevelModels(model: CharmLevelListModel?) {
        if (ListUtils.isEmpty(model?.resources)) {
            return
        }
        // Entries are only added, never removed. If two entries share a level, the later one
        // overwrites the earlier.
        FluentIterable.from(model?.resources).filter(Iterables.notNull()).forEach(Action1<CharmLevelModel> { m ->
            synchronized(lock) {
                m?.let {
                    levelCache.put(m.level, m)
                }
            }
        })
    }

    /**
     * 获得指定level对应的模型对象, 缓存为空时会先拉取一次
     */
    fun getLevelModel(level: Int): CharmLevelModel? {
        var isEmpty: Boolean
        // The emptiness check and the final read take the lock separately. If the response is
        // delivered after the request call returns, this call finds no entry and gets null.
        synchronized(lock) {
            isEmpty = levelCache.isEmpty()
        }
        if (isEmpty) {
            // 去拉一次最新
            fetchLatest()
        }
        return synchronized(lock) {
            levelCache[level]
        }
    }

    private fun versionOf(model: CharmLevelListModel?): Int {
        // With no persisted model this yields 0, so the first request sends "0".
        val version = model?.version ?: 0
        return version
    }

    /**
     * 从服务器拉最的数据
     * 该方法需在子线程调用
     */
    @WorkerThread
    fun refreshFromServer() {
        fetchLatest()
    }

    private fun fetchLatest() {
        val remoteVersion = versionOf(cachedListModel)
        // 请求接口
        requestResources(remoteVersion)
    }

    private fun requestResources(remoteVersion: Int) {
        val param = CharmRankResourceParam(remoteVersion.toString(), "3", 1)
        RequestHelper.sendList(param, ApiResult(CharmLevelListModel::class.java), null, 0.toByte())
                .map { c -> c?.getData() }
                .subscribe(object : Subscriber<CharmLevelListModel>() {
                    override fun onNext(t: CharmLevelListModel?) {
                        updateCache(t)
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        // A failure is only logged and the map stays as it was. If it stays empty,
                        // the next getLevelModel call requests again.
                        IKLog.e("CharmLevelStore:: ${e?.message}")
                    }
                })
    }

    private fun updateCache(serverModel: CharmLevelListModel?) {
        // 本地缓存
        if (ListUtils.isEmpty(serverModel?.resources)) {
            val localModel = cachedListModel
            if (localModel != null) {
                IKLog.d("CharmLevelStore - 已经是最新魅力等级图片资源")
                cacheLevelModels(localModel)
            }
            return
        }
        val localModel = cachedListModel
        if (localModel != null) {
            IKLog.d("CharmLevelStore - 服务端版本号 = ${serverModel?.version} ; 本地缓存版本号 = ${localModel.version}")
            val localRemoteVersion = localModel.version
            // When both versions match, the local list is used and the server's resources are
            // ignored.
            if (serverModel != null && localRemoteVersion == serverModel.version) {
                // 版本号一致，无需更新
                cacheLevelModels(localModel)
                return
            }
        }
        if (serverModel != null) {
            // Otherwise the server list replaces the local one in memory and on disk. Old map
            // entries remain unless a new entry has the same level.
            cachedListModel = serverModel
            Pickles.getDefaultPickle().put("charm_rank_res_cache", serverModel)
            cacheLevelModels(serverModel)
        }
    }

    @URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/resource/rank_charm")
    class CharmRankResourceParam(var version: String?, var scale: String?, var ui_version: Int = 0) : ParamEntity()
}
