/*
 * Shows an upgrade dialog for a StartUpModel.UpgradeBean. On click, after a network-type check, it
 * hands the download URL to AppUpdateService through startDownload. The object keeps the last
 * upgrade info, a weak reference to one reusable UpdateDialog and a shown flag. AppUpdateService
 * calls updateDialog and updateFailDialog to push progress and failure into that same dialog, and
 * it uses getInstallIntent once the APK is saved.
 */
package com.ixvivo.starstar.appupdate

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import com.pelvonia.amino.base.utils.GlobalContext
import com.pelvonia.amino.mainpage.model.StartUpModel
import com.pelvonia.amino.mainpage.view.UpdateDialog
import com.pelvonia.amino.network.atom.PhoneInfoConfig
import com.pelvonia.amino.util.DialogUtil
import com.pelvonia.amino.util.TrackerUtility
import com.blankj.utilcode.util.AppUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.audio.room.dialog.InkeAlertDialog
import com.quavatro.cyvozo.business.audio.room.util.ActivityLifeCycleManager
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

object AppUpdateManager {
    private var updateInfo: StartUpModel.UpgradeBean? = null
    /**
     * Held weakly so the object does not keep the dialog or its context alive; once it has been
     * collected, the next updateIfRequired creates a new dialog.
     */
    private var uploadDialog: WeakReference<UpdateDialog>? = null
    /**
     * Set after the first show and never reset here, so for the rest of the process only forced
     * calls can show the dialog again.
     */
    private var hasShow = false

    fun updateIfRequired(
        context: Context,
        updateInfo: StartUpModel.UpgradeBean,
        force: Boolean
    ) {
        if (!force && hasShow) {
            return
        }
        AppUpdateManager.updateInfo = updateInfo
        if (!checkUpdate()) {
            return
        }
        if (uploadDialog?.get() == null) {
            uploadDialog = WeakReference(UpdateDialog(context))
        }
        uploadDialog?.get()?.show(
            updateInfo,
            View.OnClickListener {
                // Captures the bean passed to this call, not the field, so a later
                // updateIfRequired or clearModel does not change this listener's URL; an empty URL
                // makes the click do nothing.
                val update = updateInfo
                if (!TextUtils.isEmpty(update.url)) {
                    startUpdate(update.url)
                }
            })
        hasShow = true
    }

    /**
     * Called by AppUpdateService with a 0–100 progress and an empty path while downloading, then
     * with 100 and the APK path on success; does nothing if no dialog is alive.
     */
    fun updateDialog(progress: Int, path: String) {
        uploadDialog?.get()?.update(progress, path)
    }

    fun updateFailDialog() {
        uploadDialog?.get()?.updateFail()
    }

    private fun checkUpdate(): Boolean {
        return (updateInfo != null && updateInfo?.enable == 1)
    }

    private fun clearModel() {
        updateInfo = null
    }

    @JvmStatic
    fun getInstallIntent(context: Context, path: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        val file = File(path)
        val data: Uri
        // From API 24 the file is exposed through the app's FileProvider authority, which is the
        // package name plus ".FileProvider", with a read grant for the installer; older versions
        // use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(
                context,
                "${AppUtils.getAppPackageName()}.FileProvider",
                file
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            data = Uri.fromFile(file)
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive")
        return intent
    }

    private fun startUpdate(url: String) {
        // Nothing happens when netType is 0 or 1. For any other type the click is tracked; type 6
        // starts the download at once, and other types first show a cancel/confirm dialog whose
        // confirm button starts it.
        if (PhoneInfoConfig.netType != 1 &&
            PhoneInfoConfig.netType != 0
        ) {
            val activity = ActivityLifeCycleManager.getCurrentActivity()
            if (activity != null) {
                TrackerUtility.leaveTrace(activity, "UpdateDialogClick")
                MobclickAgent.onEvent(activity, "UpdateDialogClick")
            }
            if (TextUtils.isEmpty(url)) {
                activity?.let {
                    gotoMarket(it)
                }
                return
            }
            if (PhoneInfoConfig.netType == 6)
                startDownload(url)
            else
                activity?.let { act ->
                    DialogUtil.showAlertDialogNoCloseButton(
                        act,
                        act.getString(R.string.update_nowifi_hint),
                        act.getString(R.string.update_nowifi_content),
                        act.getString(R.string.cancel),
                        act.getString(R.string.sure),
                        object : InkeAlertDialog.OnDialogBtnClickListener {
                            override fun onLeftBtnClicked(dialog: InkeAlertDialog?) {
                                dialog?.dismiss()
                            }

                            override fun onRightBtnClicked(dialog: InkeAlertDialog?) {
                                dialog?.dismiss()
                                startDownload(url)
                            }
                        })
                }
        }
    }

    @JvmStatic
    fun startDownload(url: String) {
        Log.i("update", "startDownload service")
        val intent = Intent(GlobalContext.getAppContext(), AppUpdateService::class.java)
        intent.putExtra(AppUpdateService.DOWNLOAD_URL, url)
        GlobalContext.getAppContext().startService(intent)
    }

    /**
     * Opens the market details page for this package; if no activity can handle the market URI,
     * the exception is only printed. The stored upgrade info is cleared either way.
     */
    private fun gotoMarket(activity: Activity) {
        try {
            val uri = Uri.parse("market://details?id=" + activity.packageName)
            val market = Intent(Intent.ACTION_VIEW, uri)
            market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(market)
        } catch ( e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        clearModel()
    }
}
