/*
 * Zips the log for a user, hashes the zip and uploads it to URLs handed out by the star
 * repository. uploadKLogFile waits for zigLog to emit the zipped file, fills an UploadFileModel
 * with its path, length, task tag and MD5 (as hex and Base64), then requests upload targets.
 * getKLogUploadToken passes only successful responses on to upLoadIKLogFile, which starts one
 * UploadWorker upload per returned target. The shared filePath field carries the zip path from the
 * map step to the upload step, so it must be set before the token response arrives.
 */
package com.pelvonia.amino.star.utils

import android.util.Base64
import android.util.Log

import com.pelvonia.amino.base.utils.digest.Hex
import com.pelvonia.amino.base.utils.log.Adapter.LogXLogAdapter
import com.pelvonia.amino.star.data.remote.StarRepository
import com.pelvonia.amino.star.model.uploadIKLog.UploadFileModel
import com.pelvonia.amino.star.model.uploadIKLog.UploadUrlResultModel
import com.pelvonia.amino.util.Md5ForLargeFiles
import com.quavatro.cyvozo.network.http.DefaultSubscriber
import com.pelvonia.amino.network.upload.UploadProgressListener
import com.pelvonia.amino.network.upload.UploadWorker
import com.pelvonia.amino.network.upload.param.ReqUploadParam

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.LinkedHashMap

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * description 上传日志管理器
 */
object UploadIKLogManager {

    const val TAG = "UploadIKLogManager"

    /**
     * Written in uploadKLogFile and read by every upload request in upLoadIKLogFile.
     */
    var filePath = ""

    /**
     * 获取token 上传文件
     */
    fun uploadKLogFile(uid: Int, uploadListener: UploadProgressListener): Observable<Disposable> {
        return zigLog(uid).observeOn(Schedulers.io())
                .filter {
                    // onError is called only when absolutePath is null, but the filter keeps every
                    // file either way.
                    it.absolutePath ?: uploadListener.onError(null, "获取日志失败", null)  // 空的话,直接错误
                    true
                }.map {
                    filePath = it.absolutePath
                    val paramList = arrayListOf(buildRequestModel(it)) // 构建参数
                    // The token chain is subscribed here, inside map, so the outer Observable
                    // emits this Disposable rather than any upload result.
                    getKLogUploadToken(paramList, uploadListener)
                            .subscribe({ }, { Log.e(TAG, "getKLogUploadToken error", it) })
                }
    }

    /**
     * 压缩日志
     */
    private fun zigLog(uid: Int): Observable<File> =
            Observable.create { emitter ->
                LogXLogAdapter.getZippedLog(
                        "$uid"
                ) { events -> emitter.onNext(events) }
            }

    /**
     * 构建文件上传hash
     */
    private fun generateIKLogMd5AndBase64(uploadFileModel: UploadFileModel, file: File) {
        // When this returns null, realMd5 and base64 are left unset on the model.
        val hashBytes = Md5ForLargeFiles.getMd5Digest(file)
        hashBytes?.let {
            val realMd5 = Hex.encodeHexString(it)
            uploadFileModel.realMd5 = realMd5


            val base64 = try {
                // NO_WRAP leaves out line breaks, so a 16-byte MD5 becomes one 24-character
                // string.
                Base64.encodeToString(it, Base64.NO_WRAP)
            } catch (e: Throwable) {
                e.printStackTrace()
                ""
            }

            uploadFileModel.base64 = base64
        }
    }

    /**
     * 拿token
     */
    private fun getKLogUploadToken(paramList: List<UploadFileModel>, uploadListener: UploadProgressListener): Observable<Subscription> {
        return StarRepository.getInstance().getKLogUploadToken(paramList)
                .filter {
                    // A failed response is reported to the listener here and dropped, so flatMap
                    // only sees successful results.
                    if (!it.isSuccess) {
                        uploadListener.onError(null, "上传失败", null)
                    }
                    it.isSuccess
                }.toObservable().flatMap { upLoadIKLogFile(it,uploadListener) }.doOnError{
                    uploadListener.onError(null, "上传失败", null)
                }
    }


    /**
     * 上传文件
     */
    private fun upLoadIKLogFile(tokenResult: UploadUrlResultModel, uploadListener: UploadProgressListener): Observable<Subscription> {
        // Each entry in response supplies its own URL, method and headers, and each one gets a
        // separate upload.
        return Observable.fromIterable(tokenResult.response)
                .map {
                    val paramUploadRequest = ReqUploadParam(it.url, File(filePath))
                    paramUploadRequest.method = it.method
                    paramUploadRequest.headerMap = buildHeaders(it.headers)

                    // Built from a new timestamp, not from the task value sent with the token
                    // request.
                    paramUploadRequest.taskTag = "StarStar/" + System.currentTimeMillis()

                    UploadWorker.upload(uploadListener, paramUploadRequest)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doOnError { uploadListener.onError(null, "上传失败", null) }
                            .subscribe(DefaultSubscriber("UploadIKLogManager error"))
                }
    }

    /**
     * 构建参数
     */
    private fun buildRequestModel(it: File): UploadFileModel {
        val uploadFileModel = UploadFileModel()
        uploadFileModel.filePath = it.absolutePath
        Log.i(TAG, it.absolutePath)
        uploadFileModel.type = "log"

        uploadFileModel.length = it.length()
        uploadFileModel.task = "StarStar/" + System.currentTimeMillis()

        generateIKLogMd5AndBase64(uploadFileModel, it)

        return uploadFileModel
    }

    /**
     * 构建请求 Header
     */
    private fun buildHeaders(map: LinkedHashMap<String, Array<String>>?): LinkedHashMap<String, String> {

        // A null map gives an empty header map.
        val headers = LinkedHashMap<String, String>()
        // api 添加完header后返回 string[]的value,这里统一当做仅返回的那一条header value
        if (map != null) {
            for ((key, value) in map) {
                // Only the first value of each array is kept, so "X" -> ["a", "b"] becomes "X" ->
                // "a". An empty array throws ArrayIndexOutOfBoundsException.
                headers[key] = value[0]
            }
        }

        return headers
    }

}
