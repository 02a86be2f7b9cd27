/*
 * Downloads an upgrade APK in a started service and reports progress both to one notification and
 * to AppUpdateManager's dialog. On success it opens an install screen and then stops itself.
 * onStartCommand reads the URL extra and passes it to startDownload, which picks a target file and
 * subscribes DownloadWorker with downloadListener. That listener's callbacks drive
 * initNotification, updateNotification, onDownloadSuccess or onDownloadFailed. Every notification
 * uses notificationId, so each post replaces the one before. The NotificationManager field is
 * assigned only in initNotification, so setNotification posts nothing until that has run.
 */
package com.ixvivo.starstar.appupdate

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import com.pelvonia.amino.base.utils.io.FileBaseUtils
import com.pelvonia.amino.login.activty.SplashActivity
import com.pelvonia.amino.star.utils.FileUtils
import com.pelvonia.amino.util.MD5UtilsCompat
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.audio.room.util.ActivityLifeCycleManager
import com.quavatro.cyvozo.business.push.business.notification.InkeNotificationManager
import com.quavatro.cyvozo.network.download.DownloadListener
import com.quavatro.cyvozo.network.download.DownloadWorker
import com.quavatro.cyvozo.network.download.RspDownloadInfo
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam
import java.io.File
import java.util.Locale

class AppUpdateService : Service() {
    private var updateNotificationManager: NotificationManager? = null

    companion object {
        const val DOWNLOAD_URL = "download_url"
        const val notificationId = 123123
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val onStartCommand = super.onStartCommand(intent, flags, startId)
        // A missing intent, missing extras or an empty URL stops the service without downloading;
        // every path returns the result of super.
        if (intent == null || intent.extras == null) {
            stopSelf()
            return onStartCommand
        }
        val url = intent.getStringExtra(DOWNLOAD_URL)
        if (TextUtils.isEmpty(url)) {
            stopSelf()
            return onStartCommand
        }
        startDownload(url!!)
        return onStartCommand
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun startDownload(url: String) {
        val param = ReqDonwloadParam(url)
        param.folder = FileUtils.getAppDownloadPath()
        val index = url.lastIndexOf(File.separator)
        if (index == -1) {
            param.fileName = MD5UtilsCompat.encode(url)
        } else {
            param.fileName = url.substring(index)
        }
        val localFile = File(param.folder.plus(param.fileName))
        // If a file with that name already exists, the whole app download folder path is passed to
        // FileBaseUtils.delete before the new download starts.
        if (localFile.exists()) FileBaseUtils.delete(FileUtils.getAppDownloadPath())
        DownloadWorker.download(downloadListener, param).subscribe()
    }

    private val downloadListener = object : DownloadListener {
        override fun onStartExecutor(taskKey: String?) {
            initNotification()
        }

        override fun onFinish(rsp: RspDownloadInfo?) {
            onDownloadSuccess(rsp!!.targetPath)
        }

        override fun onProgress(rso: RspDownloadInfo?) {
            updateNotification(rso)
        }

        override fun onError(downloadItem: RspDownloadInfo?, msg: String?, e: Exception?) {
            onDownloadFailed()
        }
    }

    private fun initNotification() {
        if (updateNotificationManager == null) {
            updateNotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                updateNotificationManager!!.getNotificationChannel(
                    "STAR_PUSH_CHANNEL"
                )
            channel.setSound(null, null)
        }
        val progress = getString(R.string.download_doing)
        setNotification(
            progress, "0%", getPendingIntent(), false,
            isGoing = false,
            isOnce = false
        )
    }

    private fun updateNotification(rso: RspDownloadInfo?) {
        if (rso == null) return
        // Progress is treated as a fraction. A value of 0.4567 sends 45 to the dialog, truncated
        // by toInt, and shows "45.67%" in the notification.
        AppUpdateManager.updateDialog((rso.progress * 100).toInt(),"")
        val string =
            String.format(Locale.getDefault(), "%.2f%%", rso.progress * 100)
        val progress = getString(R.string.download_doing)
        setNotification(
            progress, string, getPendingIntent(), false,
            isGoing = true,
            isOnce = false
        )
    }

    /**
     * An empty path, or a path where no file exists, is handled the same way as a download error.
     */
    private fun onDownloadSuccess(filePath: String?) {
        if (TextUtils.isEmpty(filePath)) {
            onDownloadFailed()
            return
        } else {
            val file = File(filePath)
            if (!file.exists()) {
                onDownloadFailed()
                return
            }
        }
        downloadSuccess(filePath)
    }


    private fun downloadSuccess(filePath: String?) {
        AppUpdateManager.updateDialog(100,filePath!!)
        val context: Context = this
        val intent = AppUpdateManager.getInstallIntent(context, filePath)
        // The progress notification is cancelled and reposted under the same id as a cancelable
        // completion notice whose tap intent installs the APK; the install screen is also opened
        // directly with that id.
        updateNotificationManager?.cancel(notificationId)
        val text = this.getString(R.string.app_name)
        val text2 = this.getString(R.string.apk_download_finish)
        setNotification(
            text, text2, intent, true,
            isGoing = false,
            isOnce = true
        )
        InstallPackageActivity.start(context,filePath, notificationId)
        stopSelf()
    }


    private fun setNotification(
        title: String,
        content: String,
        notifyIntent: Intent?,
        cancel: Boolean,
        isGoing: Boolean,
        isOnce: Boolean
    ) {
        val builder = InkeNotificationManager.getInstance().getNotification(
            title, content, cancel, isGoing, isOnce, notifyIntent, "STAR_PUSH_CHANNEL"
        )
        builder.setDefaults(8)
        builder.setSound(null)
        builder.setVibrate(LongArray(1))
        if (updateNotificationManager != null) {
            updateNotificationManager!!.notify(notificationId, builder.build())
        }
    }


    private fun onDownloadFailed() {
        // Removes whatever is in the download folder, marks the dialog as failed and replaces the
        // progress notification with a failure notice before stopping.
        FileBaseUtils.delete(FileUtils.getAppDownloadPath())
        AppUpdateManager.updateFailDialog()
        updateNotificationManager?.cancel(notificationId)
        val text = this.getString(R.string.app_name)
        val text2 = this.getString(R.string.apk_download_failed)
        setNotification(
            text, text2, getPendingIntent(), true,
            isGoing = false,
            isOnce = true
        )
        stopSelf()
    }

    /**
     * Targets the class of the activity currently tracked, so a tap on the notification returns
     * there; falls back to SplashActivity when no activity is tracked.
     */
    private fun getPendingIntent(): Intent {
        val app = ActivityLifeCycleManager.getCurrentActivity()
        val pendingIntent: Intent = if (app == null) {
            Intent(this, SplashActivity::class.java)
        } else {// 跳转到当前页
            Intent(this, app.javaClass)
        }
        return pendingIntent
    }
}
