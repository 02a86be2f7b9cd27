/*
 * Keeps an in-memory map from vehicle resource id to animation file, backed by a disk cache.
 * requestModels fetches the model list, and each model with a positive id and a non-empty anim url
 * goes through preloadAnim. That method first checks the map, then the unpacked directory named by
 * the url's md5, and otherwise downloads and unzips the archive before recording the file. All of
 * this work runs asynchronously on the io scheduler, so resFiles is read by callers while it is
 * being written by those threads.
 */
package vehicle.res.cache

import android.text.TextUtils
import androidx.annotation.RestrictTo
import androidx.annotation.WorkerThread
import com.quavatro.cyvozo.base.utils.GlobalContext
import modules.base.common.kit.app.utils.ListUtils
import app.util2.StringUtils
import app.gift.FileCopier
import app.gift.FileUtils
import app.startup.ChannelManager
import app.storage.AppDirs
import app.util2.CodecUtils
import com.cyvozo.gift.prinolia.slider.vehicle.VehicleWallNetManager
import com.cyvozo.gift.prinolia.slider.vehicle.model.VehicleResModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.network.download.DownloadWorker
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam
import com.quavatro.cyvozo.network.http.DefaultSubscriber
import rx.Observable
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

@RestrictTo(RestrictTo.Scope.LIBRARY)
class VehicleResCache {
    /**
     * Test and production environments use separate cache folders, so their resources never mix.
     */
    val folderName: String  =if (ChannelManager.isTestEnvironment()) "enterVehicleResTest" else "enterVehicleRes"
    /**
     * A concurrent map, because entries are added from io-scheduler threads while getOrLoadFile
     * reads from the caller's thread.
     */
    val resFiles: ConcurrentHashMap<Int, File> = ConcurrentHashMap<Int, File>()
    val cachePath: String =GlobalContext.getAppContext().cacheDir.absolutePath + File.separator + folderName

    fun loadModels(modelList: List<VehicleResModel>?) {
        if (ListUtils.isEmpty(modelList)) {
            return
        }
        modelList?.forEach{
            // A null id becomes 0 and a null url becomes "", and preloadAnim skips both, so
            // incomplete models are ignored.
            preloadAnim(it.resId ?: 0, it.anim ?: "", 0)
        }

    }
    /**
     * The md5 of the url makes the path stable, so the same url always resolves to the same cache
     * entry. The download below is requested under that same md5 name.
     */
    fun buildFile(url: String?): File? {
        if (TextUtils.isEmpty(url)) {
            return null
        }
        val md5 = CodecUtils.md5(url)
        return File(cachePath, md5)
    }

    /**
     * When the map is empty this returns null without doing a lookup.
     */
    fun getFileById(id: Int) = if (resFiles.isNullOrEmpty()) null else resFiles[id]

    // The cache entry for a url is a directory; the animation file is looked up inside it.
    fun getFileByUrl(url: String?): File? {
        var svgaFile: File? = null
        buildFile(url)?.run {
            if (FileUtils.isExistingDirectory(absolutePath)) {
                val filePath = FileUtils.findSvgaFile(absolutePath)
                // A directory without an svga file is deleted, so the next preload for this url
                // downloads it again instead of reusing the broken entry.
                if (StringUtils.isEmpty(filePath)) {
                    FileUtils.deleteRecursive(this)
                    svgaFile = null
                } else {
                    val file = File(filePath)
                    if (file.exists()) {
                        svgaFile = file
                    } else {
                        FileUtils.deleteRecursive(this)
                    }
                }
            }
        }
        return svgaFile
    }




    /**
     * loadAll only starts an asynchronous fetch. The returned file is the one read before that
     * fetch, so a miss returns null now and only a later call can see the loaded entry. Every miss
     * re-requests the whole model list.
     */
    fun getOrLoadFile(ID:Int): File?{
        if (resFiles.size==0){
            loadAll()
        }
        val file = resFiles[ID]
        if (file==null){
            loadAll()
        }
        return file
    }

    @WorkerThread
    fun preloadAll() {
        // loadAll only subscribes to the request, and the loading itself happens on the io
        // scheduler.
        IKLog.e("座驾资源开始预加载")
        loadAll()
    }
    fun preloadAnim(id: Int,url: String, retryCount: Int) {
        if (id > 0 && !url.isNullOrEmpty()) {
            Observable.just(id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .filter { id -> getFileById(id) == null }
                // 找url.
                .filter { id ->
                    val file = getFileByUrl(url)
                    if (file != null) {
                        if (file.exists() == false) {
                            true
                        } else {
                            // If an unpacked copy is already on disk, it is registered and nothing
                            // is downloaded.
                            putFile(id, file)
                            false
                        }
                    } else {
                        true
                    }
                }
                // 下载url
                .flatMap { id ->
                    val param = ReqDonwloadParam(url)
                    param.folder = AppDirs.getV2ResourceDir()
                    param.fileName = CodecUtils.md5(url)
                    DownloadWorker.download(param)
                }
                .filter { t ->
                    val success = t != null && t.isSuccess
                    if (!success) {
                        // Each retry starts a new chain at the memory check. A call that begins at
                        // 0 therefore downloads at most four times: attempts 0, 1 and 2 each
                        // retry, and attempt 3 does not.
                        if (retryCount < 3) {
                            preloadAnim(id, url, retryCount + 1)
                        }
                    }
                    success
                }
                .map { t -> File(AppDirs.getV2ResourceDir(), t!!.fileName) }
                .filter { t -> t != null && t.exists() }
                .filter { file ->
                    try {
                        // A failed unpack ends this chain without any retry. A plain file left
                        // there by an earlier copy would block the folder.
                        File(cachePath, file.name).takeIf { old -> old.isFile }?.delete()
                        // The unzip target cachePath/<zip name> is the directory that
                        // buildFile(url) points to when the download keeps the md5 name it was
                        // requested under.
                        FileCopier.unzip(file.absolutePath, cachePath + File.separator + file.name)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        false
                    }
                }
                .doOnNext {
                    // The file is looked up again through the url so that the map stores the svga
                    // inside the unpacked directory, not the zip.
                    val file = getFileByUrl(url)
                    if ( file != null && file.exists()) {
                        putFile(id, file)
                    } else {
                        IKLog.i("loadVehicleAnimRes-再次加载动画-no:" + id)
                    }
                }
                .subscribe(DefaultSubscriber("loadVehicleAnimRes to memory..."))
        }

    }
    fun loadAll(){
        requestModels()
    }
    fun putFile(id:Int, file:File){
        resFiles.put(id,file)
    }

    fun requestModels(){
        // If fetchVehicleRes returns null, no request is made and no models are loaded.
        VehicleWallNetManager.fetchVehicleRes()?.doOnNext {
            loadModels(it?.data?.info)
        }?.subscribe(DefaultSubscriber("获取进场座驾资源错误\ud83d\ude45"))
    }

}
