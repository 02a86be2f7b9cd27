/*
 * Receives an APK path and a notification id through its intent, reposts a download-finished
 * notification whose tap action is the install intent, then gets install permission and launches
 * the system installer. On Android O and later it checks canRequestPackageInstalls and, if needed,
 * sends the user to the unknown-sources settings screen, resuming in onActivityResult. On M
 * through N it asks for REQUEST_INSTALL_PACKAGES through InkePermission, which answers through
 * onPermissionsGranted or onPermissionsDenied. Below M it installs at once. handleIntent runs from
 * both onCreate and onNewIntent and sets the shared path field that the notification and
 * installApp both read.
 */
package com.ixvivo.starstar.appupdate

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils

import com.pelvonia.amino.base.ui.toast.HqToastUtils
import com.ixvivo.starstar.R
import com.growingio.android.sdk.autoburry.VdsAgent
import com.quavatro.cyvozo.base.ui.toast.ToastUtils
import com.pelvonia.amino.base.utils.compat.ContextCompat
import com.quavatro.cyvozo.base.utils.permission.InkePermission
import com.quavatro.cyvozo.business.push.business.notification.InkeNotificationManager

import android.app.NotificationManager
import androidx.fragment.app.FragmentActivity

/**
 * 用于apk的安装
 */
class InstallPackageActivity : FragmentActivity(), InkePermission.PermissionCallbacks {

    /**
     * Overwritten on every handled intent; both the notification's tap intent and installApp build
     * their install intent from it.
     */
    private var path = ""
    /**
     * Looked up on the first nonzero notification id and reused after that.
     */
    private var updateNotificationManager: NotificationManager? = null

    companion object {
        /**
         * Request code for the unknown-sources settings screen, checked in onActivityResult; 500
         * below is the runtime-permission request code.
         */
        private const val UNKNOWN_RESULT_CODE = 400
        private const val PERMISSION_RESULT_CODE = 500

        const val KEY_APK_PATH = "KEY_APK_PATH"
        const val KEY_NOTIFICATION_ID = "NOTIFICATION_ID"

        /**
         * An id of 0 means no notification is reposted, because updateNotification returns early
         * on 0.
         */
        @JvmStatic
        fun start(context: Context, apkPath: String, notificationId: Int) {

            val intent = Intent(context, InstallPackageActivity::class.java)
                .apply {
                    putExtra(KEY_NOTIFICATION_ID, notificationId)
                    putExtra(KEY_APK_PATH, apkPath)
                }
            ContextCompat.startActivity(context, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    /**
     * A new intent restarts the whole flow with the new extras, replacing the stored path.
     */
    override fun onNewIntent(intent: Intent?) {
        VdsAgent.onNewIntent(this, intent)
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Any denial, whatever its request code, shows a toast and closes the activity.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>?) {
        //弹窗提示
        HqToastUtils.showToast(R.string.apk_install_with_permission )
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Hands the result to InkePermission, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Installs only when the request code is 500 and the first granted permission is
     * REQUEST_INSTALL_PACKAGES; any other grant closes the activity.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>?) {
        //授予权限
        if (requestCode == PERMISSION_RESULT_CODE && TextUtils.equals(
                Manifest.permission.REQUEST_INSTALL_PACKAGES,
                perms?.get(0)
            )
        ) {
            if (!TextUtils.isEmpty(path)) {
                installApp()
            }
        } else {
            finish()
        }
    }

    private fun handleIntent(intent: Intent?) {
        // Must come before updateNotification, which builds its tap intent from path.
        path = intent?.getStringExtra(KEY_APK_PATH).toString()
        intent?.let { updateNotification(it.getIntExtra(KEY_NOTIFICATION_ID, 0)) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            checkOPermission()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            InkePermission.requestPermissions(
                this,
                getString(R.string.apply_for_permission),
                PERMISSION_RESULT_CODE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES
            )
        } else {
            installApp()
        }
    }

    private fun updateNotification(notificationId: Int) {
        // Zero means there is no notification to update.
        if (notificationId == 0) {
            return
        }

        if (updateNotificationManager == null) {
            updateNotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        // Notification channels exist only from API 26, so the sound reset is guarded by the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            updateNotificationManager!!.getNotificationChannel("com.ixvivo.starstar")
                .setSound(null,null)
        }

        // The tap action is the same install intent that installApp launches, so the user can
        // install from the notification later.
        val notification = InkeNotificationManager.getInstance().getNotification(
            getString(R.string.app_name),
            getString(R.string.apk_download_finish),
            true,
            false,
            true,
            AppUpdateManager.getInstallIntent(this, path),
            "STAR_PUSH_CHANNEL"
        )

        // notify with an id already in use replaces the notification shown under that id.
        updateNotificationManager?.let {
            val builtNotification = notification.build()
            it.notify(notificationId, builtNotification)
            VdsAgent.onNotify(it, notificationId, builtNotification)
        }
    }


    private fun checkOPermission() {
        // Tells whether the user has allowed this app to install packages.
        val haveInstallPermission: Boolean = packageManager.canRequestPackageInstalls()
        if (!haveInstallPermission) {
            //前往设置页面
            val uri: Uri = Uri.parse("package:${packageName}")
            val intent: Intent =
                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
            // The user's choice comes back in onActivityResult under UNKNOWN_RESULT_CODE.
            startActivityForResult(intent, UNKNOWN_RESULT_CODE)
        } else {
            installApp()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored here.
        if (requestCode == UNKNOWN_RESULT_CODE) {
            // Only RESULT_OK goes on to install; any other result shows a toast and closes the
            // activity.
            if (resultCode == Activity.RESULT_OK) {
                //用户接受
                installApp()
            } else {
                //用户禁止
                ToastUtils.showToast("请授予安装权限再进行安装")
                finish()
            }
        }
    }

    private fun installApp() {
        // With an empty path, neither the launch nor the finish call runs.
        if (!TextUtils.isEmpty(path)) {
            val intent = AppUpdateManager.getInstallIntent(this, path)
            startActivity(intent)
            finish()
        }
    }
}
