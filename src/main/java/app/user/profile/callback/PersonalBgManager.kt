/*
 * Keeps a map from dynamic background id to a local SVGA file for the profile page. reload asks
 * the repository for the official background list, and each entry with a positive id and a
 * non-empty URL goes through downloadBgSvga. That chain skips ids already mapped and reuses an
 * unpacked folder on disk. Otherwise it downloads into the V2 resource directory, unzips into the
 * cache folder and records the SVGA found there. getCachedFile only reads the map; a miss starts a
 * new reload, and the file appears on a later call.
 */
package app.user.profile.callback

import androidx.annotation.WorkerThread
import app.startup.ChannelManager
import com.quavatro.cyvozo.base.utils.GlobalContext
import app.startup.AppInitializer
import com.quavatro.cyvozo.network.download.DownloadWorker
import app.util2.CodecUtils
import app.storage.AppDirs
import com.quavatro.cyvozo.base.utils.rx.RxExecutors
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam
import com.quavatro.cyvozo.network.http.DefaultSubscriber
import com.quavatro.cyvozo.user.privilege.DynamicBgRepository
import com.quavatro.cyvozo.user.privilege.model.OfficialDynamicBgModel
import app.gift.FileCopier
import app.gift.FileUtils
import rx.Observable
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * 个人主页动态背景资源管理器。
 * 下载 → 解压到缓存目录 → findSvgaFile → BgResourceCache.syncMap。
 */
object PersonalBgManager {

    private val cache = BgResourceCache()

    /**
     * 同步读取缓存文件，未命中时返回 null 并触发重新加载。
     */
    fun getCachedFile(bgId: Int): File? = cache.getFileForId(bgId)

    /**
     * 在 IO 线程预加载所有动态背景资源。
     */
    fun preloadAll() {
        RxExecutors.Io.execute {
            AppInitializer.getInstance()
            cache.preload()
        }
    }

    private class BgResourceCache {

        /**
         * Written from Rx io threads and read by callers, hence the concurrent map. Entries are
         * only added here, never removed.
         */
        private val syncMap = ConcurrentHashMap<Int, File>()
        private var resources: ArrayList<OfficialDynamicBgModel.Resource>? = null
        private val cacheDir: String

        /**
         * Test environments use a separate folder, so their unpacked files stay apart from
         * production ones.
         */
        private val folderName =
            if (ChannelManager.isTestEnvironment()) "personalByBgTest" else "personalByBg"

        init {
            val sb = StringBuilder()
            sb.append(GlobalContext.getAppContext().cacheDir.absolutePath)
                .append(File.separator)
                .append(folderName)
            cacheDir = sb.toString()
        }

        fun peekFile(id: Int): File? = syncMap[id]

        private fun getFile(dir: String?): File? {
            if (dir.isNullOrEmpty()) return null
            // The folder name is the hash of the URL, so one URL always maps to one folder under
            // cacheDir.
            return File(cacheDir, CodecUtils.hash(dir))
        }

        /**
         * Returns the SVGA inside the URL's folder. A folder without a findable or existing SVGA
         * is deleted, so the next download unpacks afresh.
         */
        private fun getValidFile(dir: String?): File? {
            val file = getFile(dir)
            if (!FileUtils.isExistingDirectory(file?.absolutePath)) return null
            val filePath = FileUtils.findSvgaFile(file?.absolutePath)
            if (filePath.isNullOrEmpty()) {
                FileUtils.deleteRecursive(file); return null
            }
            val result = File(filePath)
            if (!result.exists()) { FileUtils.deleteRecursive(file); return null }
            return result
        }

        fun getFileForId(id: Int): File? {
            val cachedFile = syncMap[id]
            // A miss returns null now and refreshes the whole list in the background; every miss
            // starts another reload.
            if (cachedFile == null) { reload() }
            return cachedFile
        }

        @WorkerThread
        fun preload() {
            IKLog.e("个人主页动态背景资源预加载")
            reload()
        }

        fun reload() {
            val observable = DynamicBgRepository.fetchOfficialDynamicBgList()
            // A null observable from the repository means nothing is fetched.
            if (observable == null) return

            observable
                .map { rsp ->
                    if (rsp != null && rsp.isSuccess && rsp.resultEntity != null && rsp.resultEntity.resources != null) {
                        return@map rsp.resultEntity.resources
                    }
                    IKLog.d(
                        "PersonalDynamicBgManager.reqByBgResource",
                        "rsp.isSuccess: " + rsp?.isSuccess + ", rsp == null:" + (rsp == null) + ", rsp.resultEntity == null: " + (rsp?.resultEntity == null)
                        , *arrayOf<Any>()
                    )
                    // Failed or empty responses map to null, which doOnNext turns into an empty
                    // resources list.
                    null
                }?.doOnNext {
                    resources = arrayListOf()
                    if (it == null) return@doOnNext
                    for (res in it) {
                        if (res == null) continue
                        resources?.add(res)
                        // A missing id becomes 0 and a missing effect URL becomes empty;
                        // downloadBgSvga drops both.
                        val id = res.id ?: 0
                        val dynamicEffect = res.dynamicEffect ?: ""
                        downloadBgSvga(id, dynamicEffect, 0)
                    }
                }?.subscribe(DefaultSubscriber("获取动态个人主页资源错误"))
        }

        private fun downloadBgSvga(id: Int, url: String, retry: Int) {
            if (id <= 0 || url.isEmpty()) return

            Observable
                .just(id)
                .observeOn(rx.schedulers.Schedulers.io())
                .filter {
                    // Ids already in the map stop here, so repeated reloads do not download them
                    // again.
                    peekFile(id) == null
                }
                .filter {
                    // try get from disk.
                    val validFile = getValidFile(url)
                    if (validFile != null && validFile.exists()) {
                        putFile(id, validFile)
                        false
                    } else {
                        true
                    }
                }
                .concatMap {
                    // The download is stored under the URL hash in the V2 resource directory,
                    // apart from the unpack folder.
                    val param = ReqDonwloadParam(url)
                    // 使用 V2ResourceDir 存储目录
                    param.folder = AppDirs.getV2ResourceDir()
                    param.fileName = CodecUtils.hash(url)
                    DownloadWorker.download(param)
                }
                .filter {
                    // if failed, retry 3 times.
                    val succeed = it != null && it.isSuccess()
                    // retry starts at 0, so failures at 0, 1 and 2 each start a fresh chain. A
                    // failure at 3 just ends, giving at most four downloads.
                    if (!succeed && retry < 3) {
                        downloadBgSvga(id, url, retry + 1)
                        false
                    } else {
                        succeed
                    }
                }
                .map {
                    val file = File(AppDirs.getV2ResourceDir(), it.fileName)
                    file
                }
                .filter {
                    it != null && it.exists()
                }
                .filter {
                    // Unpacking that fails with IOException counts as false and ends this chain.
                    try {
                        // A plain file left there by an earlier copy would block the folder.
                        File(cacheDir, it.name).takeIf { old -> old.isFile }?.delete()
                        // Unpacks into cacheDir under the downloaded file's name. getValidFile
                        // later finds it when that name equals the URL hash requested for the
                        // download.
                        FileCopier.unzip(it.absolutePath, cacheDir + File.separator + it.name)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        false
                    }
                }
                .doOnNext {
                    val validFile = getValidFile(url)
                    if (validFile != null && validFile.exists()) {
                        putFile(id, validFile)
                    } else {
                        // A successful unzip with no usable SVGA leaves the id unmapped, so a
                        // later reload tries the download again.
                        val infoMsg = "loadByBgSvgaRes-再次加载动画-no:$id"
                        IKLog.i(infoMsg)
                    }
                }
                .subscribe(DefaultSubscriber("loadByBgSvgaRes to memory..."))
        }

        private fun putFile(id: Int, validFile: File): File? {
            return syncMap.put(id, validFile)
        }
    }
}
