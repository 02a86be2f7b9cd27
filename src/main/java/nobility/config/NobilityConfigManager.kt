package nobility.config

import android.database.DataSetObservable
import android.database.DataSetObserver
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import app.storage.AppPreferences
import com.quavatro.cyvozo.base.utils.GlobalContext
import app.base.io.IoUtils
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigModel
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader

/**
 * 贵族配置管理器
 *
 * 职责：
 * 1. 从本地SharedPreferences或Assets加载贵族配置
 * 2. 提供贵族权限查询方法（名片展示、排行榜隐藏等）
 * 3. 观察者模式通知配置加载完毕
 */
object NobilityConfigManager {

    private var config: NobilityConfigModel? = null
    private val observable = DataSetObservable()

    /**
     * 加载贵族配置
     *
     * 说明：
     * 1. 先尝试从SharedPreferences读取缓存的配置
     * 2. 如果本地缓存为空，从assets读取默认配置
     * 3. 异步加载，主线程回调
     */
    fun loadConfig() {
        // Only the first call loads; later calls just notify observers again.
        if (config == null) {
            val thread = Thread {
                IKLog.d("NobilityConfigManager", "readSharePreference")
                var json = AppPreferences.getInstance().getString(
                    "VIP_CONFIG_INFO",
                    ""
                )
                json.length

                // Gson returns null for an empty string, so an empty preference value falls
                // through to the bundled asset.
                config = Gson().fromJson(json, NobilityConfigModel::class.java)

                if (config != null) {
                    // 使用本地缓存的配置
                } else {
                    IKLog.d("NobilityConfigManager", "readAsserts")
                    // On a read failure this returns an empty string, config stays null, and
                    // observers are still notified.
                    json = readAssetJson()

                    json?.length
                    config = Gson().fromJson(
                        json,
                        NobilityConfigModel::class.java
                    )
                }

                // Observers are always notified on the main thread, even when config ended up
                // null.
                val handler = Handler(Looper.getMainLooper())
                handler.post { observable.notifyChanged() }
            }

            thread.start()
        } else {
            // 配置已加载，直接通知
            observable.notifyChanged()
        }
    }

    /**
     * 检查指定贵族等级是否显示名片
     */
    fun isShowProfileCard(level: Int): Boolean {
        // Returns false when config is not loaded yet or the level has no entry. If several
        // entries share a level, the first one wins.
        if (config != null && config!!.configArray != null) {
            for (it in config!!.configArray!!) {
                if (it.nobilityLevel == level) {
                    return it.isShowProfileCard == 1
                }
            }
        }

        return false
    }

    /**
     * 检查指定贵族等级是否显示排行榜隐藏开关
     */
    fun isShowRankHide(level: Int): Boolean {
        // Uses the same lookup rules as isShowProfileCard, reading the rank-hide switch instead.
        if (config != null && config!!.configArray != null) {
            for (it in config!!.configArray!!) {
                if (it.nobilityLevel == level) {
                    return it.isShowRankHideSwitch == 1
                }
            }
        }

        return false
    }

    /**
     * 从Assets读取默认配置JSON文件
     */
    private fun readAssetJson(): String {
        val stringBuilder = StringBuilder()
        var reader: Reader? = null

        try {
            val assetMaager = GlobalContext.getAppContext().assets
            val bufferedReader = BufferedReader(InputStreamReader(assetMaager.open("nobilityconfig.json")))
            reader = bufferedReader
            val buf = CharArray(1024)

            var numRead = 0
            // Appends only numRead chars, because the last read may fill only part of the buffer.
            // For example, 2500 chars arrive as 1024, 1024 and 452.
            while ((bufferedReader.read(buf).also { numRead = it }) != -1) {
                stringBuilder.appendRange(buf, 0, numRead)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        } finally {
            IoUtils.closeQuietly(reader)
        }

        return stringBuilder.toString()
    }

    /**
     * 注册观察者，配置加载完毕时会收到通知
     */
    fun registerObserver(observer: DataSetObserver) {
        observable.registerObserver(observer)
    }

    /**
     * 取消注册观察者
     */
    fun unregisterObserver(observer: DataSetObserver) {
        observable.unregisterObserver(observer)
    }
}
