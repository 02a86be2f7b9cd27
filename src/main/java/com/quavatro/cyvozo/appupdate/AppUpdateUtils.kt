/*
 * Connects the app to the AppUpdate library. init configures the global instance: GET requests,
 * Wi-Fi only, auto mode, a requester-backed HTTP service, a JSON parser and a failure handler. It
 * then deletes this version's cached download folder on a pool thread. checkUpdate builds a single
 * check tagged with a scene. UpdateRequester sends that check through RequestHelper and hands the
 * response model back to the library as a JSON string, which UpdateParser turns into an
 * AppUpdateEntity.
 */
package com.quavatro.cyvozo.appupdate

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.pelvonia.amino.base.utils.concurrent.ThreadPools
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.quavatro.cyvozo.network.builder.URLBuilder
import json.JsonUtils
import app.network2.JsonModelParser
import app.network2.RequestHelper
import app.appupdate.AppUpdateHandler
import app.update.check.hasNewVersion
import app.network.url.UrlDomainResolver
import com.galleza.common.appupdate.entity.UpdateEntity
import com.galleza.common.appupdate.entity.UpdateError
import com.quavatro.cyvozo.appupdate.entity.AppUpdateEntity
import com.quavatro.cyvozo.appupdate.entity.UpdateData
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import common.appupdate.AppUpdate
import common.appupdate.http.RequesterHttpService
import common.appupdate.listener.NoNewVersionListener
import common.appupdate.listener.ParseCallback
import common.appupdate.listener.UpdateFailureListener
import common.appupdate.logs.UpdateLog
import common.appupdate.proxy.UpdateHttpService
import common.appupdate.utils.UpdateUtils
import rx.functions.Action1
import java.io.File

object AppUpdateUtils {
    /**
     * 检查更新请求是否已成功返回
     */
    var updateChecked: Boolean = false

    /**
     * The from value is sent as the "scene" request parameter and also used as the prompt tag;
     * only "launcher" gets a listener for the no-new-version case, and that listener only logs.
     */
    fun checkUpdate(context: Context, from: String) {
        AppUpdate.newBuild(context).run {
            param("scene", from)
            updatePrompter(AppUpdateHandler())
            promptTag(from)
            if ("launcher" == from) {
                setOnNoNewVersionListener(NoUpdateCallback)
            }
            // Requester
            if (AppUpdate.getHttpService() == null) {
                // A requester is installed here only when no global HTTP service exists, for
                // example when checkUpdate runs before init.
                httpService(
                    RequesterHttpService(UpdateRequester())
                )
            }

            updateUrl(getCheckUpdateUrl())

            update()
        }
    }

    fun init(application: Application) {
        AppUpdate.get().run {
            debug(false)
            isGet(true)
            isWifiOnly(true)
            isAutoMode(true)
            setHttpService(RequesterHttpService(UpdateRequester()))
            setUpdateParser(UpdateParser())
            setOnUpdateFailureListener(UpdateErrorHandler())
            init(application)
        }

        // Runs on the ThreadPools executor so file deletion stays off the calling thread.
        clearCacheAsync(application)
    }

    class UpdateRequester : RequesterHttpService.Requester {
        @SuppressLint("CheckResult")
        override fun request(
            isPost: Boolean,
            url: String,
            params: Map<String, Any>,
            callback: UpdateHttpService.Callback
        ) {
            // The cast throws if params has no string under "scene"; checkUpdate always adds one.
            val scene = params["scene"] as String
            RequestHelper.send(
                RequestCheckUpdateParam().apply { this.scene = scene },
                JsonModelParser(UpdateData::class.java),
                null,
                0.toByte()
            )
                .subscribe(
                    SuccessCallback(callback),
                    ErrorCallback(callback)
                )
        }

        class SuccessCallback(val callback: UpdateHttpService.Callback) : Action1<JsonModelParser<UpdateData>> {
            override fun call(t: JsonModelParser<UpdateData>) {
                UpdateLog.i("check new version: $t")
                // The model is turned back into JSON because the library's callback takes a
                // string; UpdateParser.parseJson reads it back into UpdateData.
                callback.onSuccess(JsonUtils.toJson(t.model))
                updateChecked = true
            }
        }

        class ErrorCallback(val callback: UpdateHttpService.Callback) : Action1<Throwable> {
            override fun call(t: Throwable) {
                UpdateLog.e("check new version failed", t)
                callback.onError(t)
            }
        }
    }

    /**
     * Deletes depth-first, so a directory is emptied before its own delete, since File.delete
     * fails on a non-empty directory; if listFiles returns null, forEach throws and
     * ClearApkCacheTask's catch handles it.
     */
    private fun deleteRecursive(fileOrDirPath: String) {
        val fileOrDir = File(fileOrDirPath)
        if (fileOrDir.exists()) {
            if (fileOrDir.isDirectory) {
                fileOrDir.listFiles().forEach {
                    deleteRecursive(it.absolutePath)
                }
            }
            fileOrDir.delete()
        }
    }

    class ClearApkCacheTask(private val application: Application) : Runnable {
        override fun run() {
            // The target is cacheDir/xupdate/<versionName>, so only the folder for the installed
            // version is removed; a versionName of "2.3.0-dev" gives "2.3.0".
            val path = UpdateUtils.getDiskCacheDir(
                application,
                "xupdate"
            ) + File.separator + getVersionName(application)
            try {
                deleteRecursive(path)
            } catch (e: Exception) {
                IKLog.e(e, "删除缓存apk文件失败")
            }
        }
    }

    private fun clearCacheAsync(application: Application) {
        ThreadPools.executor.get().execute(ClearApkCacheTask(application))
    }

    private fun getVersionName(context: Context): String {
        // The !! throws when versionName is null; inside ClearApkCacheTask that exception is
        // caught and logged.
        return context.packageManager.getPackageInfo(context.packageName, 0)
            .versionName!!.replace("-dev", "")
    }

    /**
     * The annotation binds this parameter class to the same path that getCheckUpdateUrl resolves,
     * using InkeDefaultURLBuilder.
     */
    @URLBuilder.Path(urlKey = "App/api/public/check_version", builder = InkeDefaultURLBuilder::class)
    class RequestCheckUpdateParam : ParamEntity() {
        var scene: String? = null
    }

    private fun getCheckUpdateUrl(): String =
        UrlDomainResolver.replaceDomain("App/api/public/check_version")

    class UpdateParser : common.appupdate.proxy.UpdateParser {
        override fun parseJson(json: String?): UpdateEntity? {
            val data = JsonUtils.fromJsonClass(json, UpdateData::class.java)
            if (data != null) {
                val entity: UpdateEntity = AppUpdateEntity(
                    data.title, data.cancelDesc, data.confirmDesc, data.wording, data.upID
                ).apply {
                    // Whether an update exists comes from the hasNewVersion extension; only
                    // isForce == 1 forces the update, and any other value leaves it optional.
                    setHasUpdate(data.hasNewVersion())
                    setForce(data.isForce == 1)
                    setVersionName(data.version)
                    setDownloadUrl(data.apkUrl)
                    setMd5(data.md5)
                    setSize(data.packageSize)
                    setUpdateContent(data.content)
                }
                return entity
            }
            // Returned when the JSON can't be read into UpdateData.
            return null
        }

        override fun parseJson(json: String?, callback: ParseCallback?) {
        }

        // Reporting false marks the synchronous parseJson as the one to use; the callback overload
        // above is empty.
        override fun isAsyncParser(): Boolean = false
    }

    class UpdateErrorHandler : UpdateFailureListener {
        override fun onFailure(e: UpdateError?) {
            // A null error is ignored.
            e?.apply {
                IKLog.e("获取更新信息失败：${e.detailMsg}")
                when (e.code) {
                    // Codes 2004 and 2007 show the already-latest toast; any other code shows the
                    // error's own message.
                    2004, 2007 -> {
                        //弹提示框
                        ToastUtils.show("当前已是最新版本")
                    }
                    else -> ToastUtils.show(e.message)
                }
            }
        }
    }

    object NoUpdateCallback : NoNewVersionListener {
        override fun onNoNewVersion() {
            IKLog.i("暂无新版本， scene = launcher")
        }
    }
}
