/*
 * Uploads a local image through ImageUploadHelper and publishes the upload status and the returned
 * URL as LiveData. The type argument chooses whether the image's width and height are read first
 * and which LiveData receives the URL. The status moves from LOADING to SUCCESS or ERROR in the
 * upload callback.
 */
package com.quavatro.cyvozo.user.skill.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.AppContext
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.quavatro.cyvozo.business.imchat.ui.utils.BitmapUtils
import app.network2.FileUploader
import app.network2.ImageUploadHelper
import com.ixvivo.starstar.R
import org.json.JSONException
import org.json.JSONObject

class SkillUploadImageViewModel : ViewModel() {

    var urlData = MutableLiveData<String>()

    var coverUrlData = MutableLiveData<String>()

    var imageSizeData = MutableLiveData<IntArray>()

    private val uploadStatusData = MutableLiveData<UploadStatus>()

    val uploadStatus: LiveData<UploadStatus> = uploadStatusData

    enum class UploadStatus {
        LOADING, SUCCESS, ERROR
    }

    /**
     * Any type above 0 reads the dimensions before the upload. Type 2 sends the URL to
     * coverUrlData and every other type to urlData, so type 1 records the size and fills urlData.
     */
    fun uploadImage(savePath: String, type: Int = 0) {
        uploadStatusData.value = UploadStatus.LOADING

        if (type > 0) {
            imageSizeData.value = BitmapUtils.getImageWidthHeight(savePath)
        }

        ImageUploadHelper.uploadImage(savePath, object : FileUploader.UploadCallback {
            override fun onSuccess(statusCode: Int, response: String) {
                var jsonObject: JSONObject? = null
                try {
                    jsonObject = JSONObject(response)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // A body that fails to parse leaves jsonObject null and takes the error branch. A
                // missing dm_error reads as 0 through optInt. A zero dm_error with an empty url
                // still reports SUCCESS without publishing any URL.
                if (jsonObject != null && jsonObject.optInt("dm_error") == 0) {
                    val imgUrl = jsonObject.optString("url")
                    if (imgUrl.isNotEmpty()) {
                        if (type == 2) {
                            coverUrlData.setValue(imgUrl)
                        } else {
                            urlData.setValue(imgUrl)
                        }
                    }
                    uploadStatusData.setValue(UploadStatus.SUCCESS)
                } else {
                    // The status is set to ERROR here, so the loading state ends.
                    uploadStatusData.setValue(UploadStatus.ERROR)
                    val err = AppContext.getString(R.string.aq)
                    ToastUtils.show(err)
                }
            }

            override fun onError(statusCode: Int, response: String, throwable: Throwable) {
                uploadStatusData.setValue(UploadStatus.ERROR)
                val err = AppContext.getString(R.string.aq)
                ToastUtils.show(err)
            }
        })

    }

}
