/*
 * Uploads the current user's log archive through UploadIKLogManager and reports progress, the
 * resulting URL or error text through LiveData. The isProgress flag blocks a second upload while
 * one runs, and only onSuccess or onError clears it. The Disposable returned by subscribe is kept
 * so that onCleared can cancel an unfinished upload.
 */
package com.pelvonia.amino.mine.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pelvonia.amino.base.UserManager
import com.pelvonia.amino.base.arch.BaseViewModel
import com.pelvonia.amino.base.arch.IViewController
import com.pelvonia.amino.base.utils.log.Adapter.LogXLogAdapter
import com.pelvonia.amino.star.utils.UploadIKLogManager
import com.pelvonia.amino.network.http.responser.RspUpLoad
import com.pelvonia.amino.network.upload.UploadInfo
import com.pelvonia.amino.network.upload.UploadProgressListener
import io.reactivex.disposables.Disposable

class UpLoadKLogFileModel(application: Application, iViewController: IViewController) :
    BaseViewModel(application, iViewController) {
    var disposable: Disposable? = null
    val progress: MutableLiveData<Float> = MutableLiveData()
    var message: MutableLiveData<String> = MutableLiveData()
    var error: MutableLiveData<String> = MutableLiveData()

    var isProgress = false
    fun upLoadKLog() {
        // A repeat call during an upload returns without starting another.
        if (isProgress) {
            return
        }

        isProgress = true
        // subscribe runs only when uploadKLogFile returns a non-null value, and its Disposable is
        // stored for onCleared.
        disposable = UploadIKLogManager.uploadKLogFile(
            UserManager.ins().getUid(),
            object : UploadProgressListener() {
                override fun onStart(uploadInfo: UploadInfo?) {
                }

                override fun onProgress(uploadInfo: UploadInfo?) {
                    progress.postValue(uploadInfo?.progress)

                    if (!isProgress) {
                        isProgress = true
                    }
                }

                override fun onSuccess(rspUpLoad: RspUpLoad) {
                    // The zip cache is deleted only after a successful upload, so a failed upload
                    // leaves it in place.
                    LogXLogAdapter.delZipCache()
                    // On success message carries the upload's request URL, and on failure it
                    // carries the error text, so only error tells the two outcomes apart.
                    message.postValue(
                        rspUpLoad.getUploadParam()
                            .requestUrl
                    )
                    isProgress = false
                }

                override fun onError(uploadInfo: UploadInfo?, errorMsg: String?, e: Exception?) {
                    message.postValue(errorMsg)

                    isProgress = false
                    error.postValue(errorMsg)
                }
            })?.subscribe()
    }

    override fun onCleared() {
        super.onCleared()

        // Disposes only a subscription that exists and is still live; disposable is null when no
        // upload was subscribed.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }
}
