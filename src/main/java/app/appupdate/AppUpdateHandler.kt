/*
 * Decides whether and how an available app update is shown, then shows it as an alert dialog built
 * from the update entity. onPrompt first checks a per-version, per-source ignore flag kept in the
 * default MMKV store, sends a level-up tracking event, then branches on the force flag. The normal
 * dialog offers confirm and decline, and a decline from the "launcher" source records the ignore
 * flag. The forced dialog has a single confirm button, ignores back and cancel, and hands the
 * download a listener that rewrites that button's text with progress. Every entity is cast to
 * AppUpdateEntity, so any other UpdateEntity type throws ClassCastException.
 */
package app.appupdate

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.KeyEvent
import android.widget.Button
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.galleza.common.appupdate.entity.PromptEntity
import com.galleza.common.appupdate.entity.UpdateEntity
import com.galleza.common.ui.dialog.IkAlertDialog
import com.quavatro.cyvozo.appupdate.entity.AppUpdateEntity
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackUserLevelClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackUserLevelUp
import com.quavatro.cyvozo.tracker.Trackers
import com.tencent.mmkv.MMKV
import common.appupdate.listener.DownloadListener
import common.appupdate.proxy.UpdatePrompter
import common.appupdate.proxy.UpdateProxy
import java.io.File
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class AppUpdateHandler : UpdatePrompter {

    companion object {
        /**
         * Keys are built as prefix + version + "_" + source, e.g. version "2.3.0" with tag
         * "launcher" gives "ignore_version_2.3.0_launcher".
         */
        private const val PREF_PREFIX = "ignore_version_"
    }

    override fun onPrompt(
    	updateEntity: UpdateEntity,
    	updateProxy: UpdateProxy,
    	promptEntity: PromptEntity
	) {

        val versionName: String = updateEntity.versionName
        val tag: String = promptEntity.tag
        // The ignore check runs before tracking, so a skipped version sends no event and shows no
        // dialog.
        if (isVersionIgnored(versionName, tag)) {
            IKLog.e("被忽略的版本：" + updateEntity.versionName)
            return
        }
        TrackUserLevelUp().apply {
            up_id = (updateEntity as AppUpdateEntity).updateId
        }.let(Trackers.getInstance()::sendTrackData)
        if ((updateEntity as AppUpdateEntity).isForce) {
            showForceUpdateDialog(updateEntity, updateProxy)
        } else {
            // The prompt's tag is passed on as source so the decline handler can decide whether to
            // persist an ignore.
            showNormalUpdateDialog(updateEntity, updateProxy, promptEntity.tag)
        }
    }

    fun showNormalUpdateDialog(
    	updateEntity: UpdateEntity,
    	updateProxy: UpdateProxy,
    	source: String
	) {
        val appUpdateEntity = updateEntity as AppUpdateEntity
        val content: String = appUpdateEntity.getContentText()
        IkAlertDialog.Builder(updateProxy.context).run {
            setTitle(appUpdateEntity.title)
            setMessage(content)
            // Confirm sends a "yes" click event and starts the download with no progress listener,
            // so this dialog shows no progress.
            setPositiveButton(appUpdateEntity.positiveText,
                UpdateConfirmClickListener(
                    appUpdateEntity,
                    updateProxy, updateEntity
                )
            )
            setNegativeButton(appUpdateEntity.negativeText) { _, _ ->
                TrackUserLevelClick().apply {
                    up_id = appUpdateEntity.updateId
                    type = "no"
                }.let(Trackers.getInstance()::sendTrackData)

                // Declining the prompt shown at launch skips this version from then on
                if ("launcher" == source) {
                    // Writes the same key isVersionIgnored reads; because the key includes the
                    // source, the same version prompted under another tag is still shown.
                    ignoreVersionFor(
                    	updateEntity.versionName,
                        source
                    )
                }
            }
            show()
        }
    }

    fun showForceUpdateDialog(
    	updateEntity: UpdateEntity,
    	updateProxy: UpdateProxy
	) {
        val appUpdateEntity = updateEntity as AppUpdateEntity
        val content: String = appUpdateEntity.getContentText()
        IkAlertDialog.Builder(updateProxy.context).run {
            setTitle(appUpdateEntity.title)
            setMessage(content)
            // The only button starts the download with a DownloadProgressListener bound to this
            // dialog, which updates this button's text as the download proceeds.
            setConfirmButton(
                appUpdateEntity.positiveText,
                false,
                DownloadClickListener(updateProxy, updateEntity)
            )
            // Set alongside setCancelable(false); the filter returns true for the back key,
            // marking that key event as handled.
            setOnKeyListener(BackKeyFilter)
            setCancelable(false)
            show()
        }
    }

    fun AppUpdateEntity.getContentText(): String {
        return updateContent
    }

    fun isVersionIgnored(version: String, source: String): Boolean {
        val prefKey = StringBuilder(PREF_PREFIX).run {
            append(version)
            append("_")
            append(source)
            toString()
        }
        // A key that was never written reads as false, so versions are shown by default.
        return MMKV.defaultMMKV().decodeBool(prefKey, false)
    }

    fun ignoreVersionFor(version: String, source: String) {
        val prefKey = StringBuilder(PREF_PREFIX).run {
            append(version)
            append("_")
            append(source)
            toString()
        }
        // Nothing here clears the flag, so the ignore lasts as long as the MMKV store keeps it.
        MMKV.defaultMMKV().encode(prefKey, true)
    }

    // Consumes the back key so the forced update dialog cannot be dismissed
    object BackKeyFilter : DialogInterface.OnKeyListener {

        override fun onKey(
        	dialog: DialogInterface?,
			keyCode: Int,
			event: KeyEvent?
		): Boolean {
            // Returns true only for KEYCODE_BACK, consuming both its down and up events; all other
            // keys return false and keep their normal handling.
            return KeyEvent.KEYCODE_BACK == keyCode
        }
    }

    /**
     * showNormalUpdateDialog passes the same object for both entity fields; one feeds tracking,
     * the other the download call.
     */
    class UpdateConfirmClickListener(
        private val appUpdateEntity: AppUpdateEntity,
        private val updateProxy: UpdateProxy,
        private val updateEntity: UpdateEntity
    ) : DialogInterface.OnClickListener {
        override fun onClick(
        	dialog: DialogInterface,
        	which: Int
    	) {
            TrackUserLevelClick().apply {
                up_id = appUpdateEntity.updateId
                type = "yes"
            }.let(Trackers.getInstance()::sendTrackData)

            updateProxy.startDownload(updateEntity, null)
        }
    }

    class DownloadClickListener(
    	private val updateProxy: UpdateProxy,
        private val updateEntity: UpdateEntity
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Each click calls startDownload again with a fresh progress listener.
            updateProxy.startDownload(updateEntity, DownloadProgressListener(dialog))
        }
    }

    class DownloadProgressListener(dialog: DialogInterface) : DownloadListener {

        private val buttonRef: WeakReference<Button>

        init {
            // The cast assumes the clicked dialog is an IkAlertDialog, as the forced dialog is;
            // the button is held weakly so a pending download does not keep a closed dialog's view
            // reachable.
            val dialogX = dialog as IkAlertDialog
            buttonRef = WeakReference<Button>(
                dialogX.getButton(DialogInterface.BUTTON_POSITIVE)
            )
        }

        @SuppressLint("SetTextI18n")
        override fun onProgress(progress: Float, total: Long) {
            // Progress is treated as a fraction: 0.456f becomes 45.6, which rounds to 46.
            val progressPercent: Int = (progress * 100).roundToInt()
            // If the button has been collected, the text update is silently skipped.
            buttonRef.get()?.text = "正在下载: ${progressPercent}%"
        }

        override fun onDownloaded(file: File?): Boolean {
            buttonRef.get()?.text = "点击安装"
            return true
        }

        override fun onError(t: Throwable?) {
            // A null throwable, or one with no message, renders as "null" after the prefix because
            // of the string template.
            ToastUtils.showError("apk下载失败：${t?.message}")
        }

        override fun onStart() {
            buttonRef.get()?.text = "正在下载.."
        }

    }
}
