/*
 * Builds permission explanation texts and shows them in a dialog. Each get…Tip method checks the
 * permission groups held by AlertDialogUtils and adds a fixed text only for permissions not yet
 * granted. When everything is already granted, the result is the empty string. Callers can pass
 * the text to showPermissionDialog.
 */
package app.permission2

import android.Manifest
import android.content.Context
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.io.PreferenceStore
import com.galleza.common.ui.dialog.IkAlertDialog
import com.quavatro.cyvozo.base.utils.permission.InkePermission
import com.quavatro.cyvozo.common.R

object PermissionHelper {

    /**
     * Long preferences that default to 0, one per permission, keyed by "lp" followed by the
     * permission name.
     */
    private val HAS_REQUEST_CAMERA_PERMISSION = PreferenceStore.ofLong("lp" + Manifest.permission.CAMERA, 0L)
    private val HAS_REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION =
        PreferenceStore.ofLong("lp" + Manifest.permission.WRITE_EXTERNAL_STORAGE, 0L)
    private val HAS_REQUEST_AUDIO_RECODE_PERMISSION =
        PreferenceStore.ofLong("lp" + Manifest.permission.RECORD_AUDIO, 0L)
    private val HAS_REQUEST_LOCATION_PERMISSION =
        PreferenceStore.ofLong("lp" + Manifest.permission.ACCESS_FINE_LOCATION, 0L)
    private val HAS_REQUEST_READ_PHONE_STATE_PERMISSION =
        PreferenceStore.ofLong("lp" + Manifest.permission.READ_PHONE_STATE, 0L)

    @JvmStatic
    fun getStorageAndInfoTip(): String {
        val sb = StringBuilder()
        // Index 0 and 1 of storageAndInfo select the storage text and the device-info text. The
        // second text starts with a newline, so when only it applies, the result begins with a
        // line break.
        if (!InkePermission.hasPermissions(AlertDialogUtils.storageAndInfo[0])) {
            sb.append("【设备存储】若您不同意该授权，将无法读取或存储必要的应用程序信息、缓存数据，可能会影响您使用的流畅度")
        }
        if (!InkePermission.hasPermissions(AlertDialogUtils.storageAndInfo[1])) {
            sb.append("\n【设备信息】若您不同意该授权，将影响为您提供账号相关安全保障服务")
        }
        return sb.toString()
    }

    @JvmStatic
    fun getRecordAudioTip(): String {
        val sb = StringBuilder()
        if (!InkePermission.hasPermissions(AlertDialogUtils.recordAudio[0])) {
            sb.append("【录制音频】若您不同意该授权，将无法使用语音信息，语音通话等功能")
        }
        return sb.toString()
    }

    @JvmStatic
    fun getCameraTip(): String {
        val sb = StringBuilder()
        if (!InkePermission.hasPermissions(AlertDialogUtils.cameraAndStorage[0])) {
            sb.append("【相机】若您不同意该授权，将无法上传图片")
        }
        // Same pattern as getStorageAndInfoTip: index 0 is the camera and index 1 is storage, and
        // the storage text starts with a newline.
        if (!InkePermission.hasPermissions(AlertDialogUtils.cameraAndStorage[1])) {
            sb.append("\n【设备存储】若您不同意该授权，将无法读取或存储必要的应用程序信息、缓存数据，可能会影响您使用的流畅度")
        }
        return sb.toString()
    }

    @JvmStatic
    fun getLocationTip(): String {
        val sb = StringBuilder()
        // The whole array goes into one check, so the tip is added unless all location permissions
        // are granted.
        if (!InkePermission.hasPermissions(*AlertDialogUtils.locationPermissions)) {
            sb.append("【定位信息】若您不同意该授权，将无法为您提供更精准的个性化内容")
        }
        return sb.toString()
    }

    @JvmStatic
    fun getStorageTip(): String {
        val sb = StringBuilder()
        if (!InkePermission.hasPermissions(AlertDialogUtils.storage[0])) {
            sb.append("【设备存储】若您不同意该授权，将无法读取或存储必要的应用程序信息、缓存数据，可能会影响您使用的流畅度")
        }
        return sb.toString()
    }

    /**
     * 弹窗显示权限说明
     */
    @JvmStatic
    fun showPermissionDialog(context: Context?, content: String, dismissCallBack: () -> Unit) {
        // A null context returns before any dialog exists, so dismissCallBack is not called in
        // that case.
        if (context == null) return
        val alert = IkAlertDialog.Builder(context).apply {
            setTitle("权限说明")
            setMessage(content)
            setPositiveButton(AppContext.getString(R.string.i_know), null)
            // dismissCallBack is tied to dismissal rather than to the button, so it runs whenever
            // the dialog closes.
            setOnDismissListener {
                // 关闭时动作
                dismissCallBack.invoke()
            }
        }
        alert.show()
    }
}
