/*
 * Background service that downloads an update package, shows its progress in a notification,
 * checks the file's MD5 against the expected value and then installs it or hands it on.
 * onStartCommand reads the update model and URL from the intent and starts a download unless one
 * for that URL is already running. Download callbacks are forwarded as messages to a handler on
 * the main looper, which sets up the notification, updates the progress text, verifies the file
 * and reports failure. Mode 4, which the code's comments mark as a forced update, skips
 * notifications and posts an UpdateEvent instead of installing.
 */
package com.pelvonia.amino.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.quavatro.cyvozo.network.download.DownloadListener;
import com.quavatro.cyvozo.network.download.DownloadWorker;
import com.quavatro.cyvozo.network.download.RspDownloadInfo;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.pelvonia.amino.update.entity.UpdateModel;
import com.pelvonia.amino.update.event.UpdateEvent;
import com.cyvozo.gift.util.DeprecatedStringUtils;
import com.pelvonia.amino.base.utils.encrypt.MD5Utils;
import com.pelvonia.amino.util.SmallIconCompat;
import com.pelvonia.amino.update.util.StringUtil;
import com.pelvonia.amino.util.StorageConfig;
import com.ixvivo.starstar.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UpdateService extends Service {
    public static String TAG = "UpdateService";
    public static final int MSG_INIT_NOTIFICATION = 1;
    public static final int MSG_PROGRESS = 2;
    public static final int MSG_VERIFY_AND_INSTALL = 3;
    public static final int MSG_DOWNLOAD_FAIL = 4;
    /**
     * This shares the value 3 with MSG_VERIFY_AND_INSTALL, so a message with it is handled as
     * verify-and-install.
     */
    public static final int MSG_DOWNLOAD_DONE = 3;

    public static final String EXTRA_UPDATE_INFO = "UPDATE_INFO";
    public static final String EXTRA_DOWNLOAD_URL = "DOWNLOAD_URL";

    /**
     * A file or directory path is appended to this prefix to form the shell command run in
     * installApk.
     */
    public static final String CHMOD_COMMAND = "chmod 755 ";

    private UpdateModel updateModel;
    private String downloadUrl;

    private NotificationManager notificationManager = null;
    private Notification.Builder notificationBuilder = null;
    private Intent mainIntent = null;
    private PendingIntent contentIntent = null;
    private String notificationTitle;

    /**
     * Set in startDownload from a hash of the download file name, so the progress, failure and
     * finish updates for one download all replace the same notification.
     */
    private int notificationId = 0;
    private int downloadStatus = -1;  //下载状态

    /**
     * Created when the service instance is constructed, so it is bound to the main looper. It
     * becomes null in onDestroy or after a verified forced update, and after that
     * sendDownloadMessage drops every callback.
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_INIT_NOTIFICATION:
                    initNotification();
                    break;
                case MSG_PROGRESS:
                    // Progress is shown only after MSG_INIT_NOTIFICATION has built the
                    // notification; in mode 4 it never is.
                    if (notificationBuilder != null
                            && notificationManager != null
                            && msg.obj != null
                            && msg.obj instanceof RspDownloadInfo) {
                        RspDownloadInfo result = (RspDownloadInfo) msg.obj;
                        // The progress arrives as a fraction, e.g. 0.4567 is shown as 45.67%,
                        // formatted with the default locale.
                        String progress = "" + String.format("%.2f", result.getProgress() * 100) + "%";

                        if (DeprecatedStringUtils.isEmpty(notificationTitle)) {
                            notificationTitle = getResources().getString(R.string.download_doing);
                        }
                        notificationBuilder.setContentTitle(notificationTitle)
                                .setContentText(progress)
                                .setContentIntent(contentIntent);
                        notificationManager.notify(notificationId,
                                notificationBuilder.getNotification());
                    }

                    if (updateModel != null
                            && updateModel.upgrade != null
                            && updateModel.upgrade.mode == 4) {
                        doNothing();
                    }
                    break;
                // MSG_DOWNLOAD_DONE also lands here because it has the same value.
                case MSG_VERIFY_AND_INSTALL:
                    if (msg.obj != null && msg.obj instanceof RspDownloadInfo) {
                        RspDownloadInfo rspDownloadInfo = (RspDownloadInfo) msg.obj;
                        verifyDownloadedApk(rspDownloadInfo);
                    }
                    break;
                case MSG_DOWNLOAD_FAIL:
                    if (notificationBuilder != null && notificationManager != null) {
                        notificationBuilder.setContentTitle(
                                GlobalContext.getString(R.string.app_name))
                                .setContentText(
                                        UpdateService.this.getResources().getString(
                                                R.string.download_apk_fail))
                                .setContentIntent(contentIntent);
                        notificationManager.notify(notificationId,
                                notificationBuilder.getNotification());
                    }
                    // The service stops after a failure even when no notification exists to show
                    // it.
                    stopSelf();
                    break;
                default:
                    stopSelf();
                    break;
            }
        }
    };

    /**
     * Hashes the downloaded file and compares it with upgrade.md5, ignoring case. If the path is
     * empty, the file is missing or there is no upgrade info, it returns without notifying and
     * without stopping the service.
     */
    private void verifyDownloadedApk(RspDownloadInfo rspDownloadInfo) {
        String apkPath = rspDownloadInfo.getFilePath();
        if (DeprecatedStringUtils.isEmpty(apkPath)) {
            return;
        }
        File verifyFile = new File(apkPath);
        if (verifyFile.exists()) {
            if (updateModel == null || updateModel.upgrade == null) {
                return;
            }
            String fileMd5 = MD5Utils.getFileMd5(verifyFile);
            boolean isVerified = true;

            // An empty hash result counts as a failed check.
            if (DeprecatedStringUtils.isEmpty(fileMd5)) {
                isVerified = false;
            } else if (updateModel.upgrade.md5.equalsIgnoreCase(fileMd5)) {
                isVerified = true;
            } else {
                isVerified = false;
            }
            // In forced mode a failed check returns silently and leaves the service running. A
            // passing check clears the handler first, so stray progress messages can't show a
            // notification, then posts the event and stops.
            if (updateModel.upgrade.mode == 4) {
                if (!isVerified) {
                    return;
                }
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                //强制更新直接弹安装框
                EventBus.getDefault().post(new UpdateEvent(updateModel, rspDownloadInfo));
                stopSelf();

            } else {
                // In normal mode a failed check replaces the notification text with the
                // update-failed message. A passing check installs the package. Either way the
                // service stops.
                if (!isVerified) {
                    if (notificationBuilder != null
                            && notificationManager != null) {
                        Notification notification = notificationBuilder
                                .setContentTitle(
                                        UpdateService.this.getResources().getString(
                                                R.string.app_name))
                                .setContentText(
                                        UpdateService.this.getResources().getString(
                                                R.string.update_apk_fail))
                                .setContentIntent(contentIntent).getNotification();
                        notificationManager.notify(notificationId, notification);
                    }
                } else {
                    //正常升级，自动安装
                    int autoInstallType = updateModel.upgrade.mode;
                    installApk(apkPath);
                }
                stopSelf();
            }
        }
    }


    @Override public void onCreate() {
        super.onCreate();
        // Gives progress updates a default title, used again if the title is later found empty.
        notificationTitle = getResources().getString(R.string.download_doing);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped so no notification or install work runs after destruction,
        // and nulling the handler turns later download callbacks into no-ops.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void doNothing() {
    }

    /**
     * Called on the first executor callback. It creates the builder and manager that the progress,
     * failure and install steps check before touching the notification, and tapping the
     * notification opens MainPageActivity.
     */
    private void initNotification() {
        //强制升级时不需要显示进度
        if (updateModel != null
                && updateModel.upgrade != null
                && updateModel.upgrade.mode == 4) {
            return;
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(this);
        mainIntent = new Intent(this, MainPageActivity.class);
        contentIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
        Notification notification = notificationBuilder
                .setSmallIcon(SmallIconCompat.getSmallIcon())
                .setContentTitle(
                        UpdateService.this.getResources().getString(R.string.app_name))
                .setContentText("0%")
                .setContentIntent(contentIntent).getNotification();
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without extras starts no download.
        if (intent == null || intent.getExtras() == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        updateModel = (UpdateModel) intent.getSerializableExtra(UpdateService.EXTRA_UPDATE_INFO);
        downloadUrl = intent.getStringExtra(UpdateService.EXTRA_DOWNLOAD_URL);

        // A URL in the update model takes precedence over the separate EXTRA_DOWNLOAD_URL extra.
        if (updateModel != null
                && updateModel.upgrade != null
                && !DeprecatedStringUtils.isEmpty(updateModel.upgrade.url)) {
            downloadUrl = updateModel.upgrade.url;
        }
        RspDownloadInfo info = DownloadWorker.getDownloadInfo(downloadUrl);
        // A repeated start while this URL is still downloading doesn't begin a second download.
        if (info != null && info.getState() == RspDownloadInfo.DOWNLOADING) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            startDownload(downloadUrl);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs chmod 755 on the file, its parent and its grandparent so the package installer can read
     * the file. Any failure is printed and ignored, and the install intent is still built and
     * launched.
     */
    public void installApk(String fileName) {
        try {
            File apkFile = new File(fileName);
            if(apkFile.getParentFile() != null) {
                Runtime.getRuntime().exec(CHMOD_COMMAND + apkFile.getParentFile().getAbsolutePath());
                if(apkFile.getParentFile().getParentFile() != null) {
                    Runtime.getRuntime().exec(CHMOD_COMMAND + apkFile.getParentFile().getParentFile().getAbsolutePath());
                }
            }
            String command = CHMOD_COMMAND + fileName;
            Runtime.getRuntime().exec(command);
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Uri uri = Uri.fromFile(new File(fileName));
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // From Android N, a file URI given to another app throws FileUriExposedException, so a
            // FileProvider content URI with a read grant is used; the authority string must match
            // the provider declared for the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                uri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.ixvivo.starstar.FileProvider",new File(fileName));
            } else {
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");

            // If a progress notification exists, it changes to the finished text with sound, and
            // tapping it opens the installer. The installer is also launched right away.
            if (notificationManager != null && contentIntent != null) {
                contentIntent = PendingIntent.getActivity(this, 0, installIntent, 0);
                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
                notificationBuilder.setContentTitle(
                    UpdateService.this.getResources().getString(R.string.app_name));
                notificationBuilder.setContentText(UpdateService.this.getResources().getString(
                    R.string.download_apk_finish));
                notificationBuilder.setContentIntent(contentIntent);
                notificationManager.notify(notificationId, notificationBuilder.getNotification());
            }
            startActivity(installIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
    }

    /**
     * Builds the local file name from the URL's last path segment and inserts the version without
     * dots, e.g. a URL ending in /app.apk with version 2.3.1 gives app_231.apk. An empty URL uses
     * the app_name resource name plus ".apk".
     */
    private String buildFileName(String url) {
        String fileName = getResources().getResourceName(R.string.app_name);
        StringBuilder output = new StringBuilder();
        try {
            if (!DeprecatedStringUtils.isEmpty(url)) {
                // A segment without a dot makes lastIndexOf return -1 and substring throw, so the
                // catch falls back to the segment plus ".apk", e.g. "app" becomes "app.apk".
                fileName = url.substring(url.lastIndexOf("/") + 1);
                if (updateModel != null
                        && updateModel.upgrade != null
                        && !DeprecatedStringUtils.isEmpty(updateModel.upgrade.version)) {
                    String name = fileName.substring(0, fileName.lastIndexOf(".")).trim();
                    String ext = fileName.substring(fileName.lastIndexOf(".")).trim();
                    output.append(name);
                    output.append("_");
                    output.append(updateModel.upgrade.version.replace(".", ""));
                    output.append(ext);
                } else {
                    output.append(fileName);
                }
            } else {
                output.append(fileName);
                output.append(".apk");
            }
        } catch (Exception e) {
            if (output.length() > 0) {
                output.delete(0, output.length());
            }
            output.append(fileName);
            output.append(".apk");
            e.printStackTrace();
        }
        // Spaces are removed so the name never contains them.
        return output.toString().trim().replace(" ", "");
    }

    private void startDownload(String url) {
        ReqDonwloadParam param = createDownloadParam(url);
        // The id is fixed before the download begins, so every message from this download updates
        // the same notification.
        notificationId = StringUtil.hash(param.fileName);
        DownloadWorker.download(new DownloadListener() {
            @Override
            public void onStartExecutor(String requestId) {
                // A null request id skips creating the notification, so later progress messages
                // find no builder and show nothing.
                if (requestId != null) {
                    sendDownloadMessage(MSG_INIT_NOTIFICATION, null);
                }
            }
            @Override
            public void onProgress(RspDownloadInfo info) {
                if (info != null) {
                    sendDownloadMessage(MSG_PROGRESS, info);
                }
            }
            @Override
            public void onFinish(RspDownloadInfo info) {
                if (info != null) {
                    sendDownloadMessage(MSG_VERIFY_AND_INSTALL, info);
                }
            }
            @Override
            public void onError(RspDownloadInfo info, String requestId, Exception ex) {
                // An error reported without info sends no message.
                if (info != null) {
                    sendDownloadMessage(MSG_DOWNLOAD_FAIL, info);
                }
            }
        }, param).subscribe(new DefaultSubscriber("UpdateService startDownLoad()"));
    }

    /**
     * Callbacks are turned into handler messages so the notification and install work runs on the
     * main looper; they are dropped once the handler is null.
     */
    private void sendDownloadMessage(int msgType, RspDownloadInfo info) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.obj = info;
            message.what = msgType;
            handler.sendMessage(message);
        }
    }

    /**
     * The file is saved into the app's download directory under the name from buildFileName.
     */
    private ReqDonwloadParam createDownloadParam(String url) {
        ReqDonwloadParam param = new ReqDonwloadParam(url);
        param.folder = StorageConfig.getDownloadDir().getAbsolutePath();
        param.fileName = buildFileName(url);
        return param;
    }
}
