/*
 * Downloads an APK from a URL on the service's worker thread, shows progress in a notification,
 * and opens the system installer only when the file is complete and carries this app's package
 * name and signing certificates. startDownload sends an intent to this service. onStartCommand
 * builds and posts the notification on the main thread, before the base class queues the intent.
 * onHandleIntent then runs downloadApk, which writes to apkPath and calls updateProgress. The
 * notification builder and manager fields are shared by those steps, so showNotification must run
 * before any progress update.
 */
package com.quavatro.cyvozo.download;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.push.handler.InkeNotificationManager;

import app.base.io.IoUtils;
import app.navigation2.ActivityLauncher;
import app.storage.cache.StoragePaths;
import com.pelvonia.amino.util.SmallIconCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class DownloadService extends IntentService {

    /**
     * Fixed when the class loads, so every download overwrites the same file.
     */
    public static final String apkPath = StoragePaths.getDirPath("apk", 3) + "/update.apk";
    /**
     * Set once per process from the clock, truncated to int; every update and the final cancel use
     * this one ID.
     */
    public static final int notificationId = (int) System.currentTimeMillis();
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Sends the action and URL extra that onHandleIntent checks for; intents with any other action
     * are ignored.
     */
    public static void startDownload(Context context, String url) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("action.DOWNLOAD");
        intent.putExtra("extra.DOWNLOAD_URL", url);
        context.startService(intent);
    }

    /**
     * On API 24 and up, the file is shared through a FileProvider whose authority is the package
     * name plus ".fileProvider", with read permission granted to the receiving activity; older
     * versions pass a plain file URI. Any exception is printed and swallowed.
     */
    public final void installApk(Context context, String filePath){
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(filePath));
            } else {
                uri = Uri.fromFile(new File(filePath));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            ActivityLauncher.startActivitySafely(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the builder at zero progress out of 100 and posts it; updateProgress reuses both
     * fields.
     */
    public final void showNotification() {
        notificationBuilder = InkeNotificationManager.createDefaultBuilder()
                .setSmallIcon(SmallIconCompat.getSmallIcon())
                .setContentTitle("99约玩")
                .setContentText("正在下载")
                .setProgress(100, 0, false)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    public final void downloadApk(String url){
        boolean complete = false;
        HttpURLConnection c = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            URL u = new URL(url);
            c = (HttpURLConnection) u.openConnection();
            // This is -1 when the server sends no length.
            int total = c.getContentLength();
            in = c.getInputStream();
            byte[] buffer = new byte[4 * 1024];
            int read;
            int per = 0, lastPer = 0;
            float done = 0;
            long received = 0;
            out = new FileOutputStream(new File(apkPath));
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                received += read;
                // Example: a 40960-byte file read 4096 bytes at a time gives 10, 20 and so on up
                // to 100. When total is -1 the result is negative, so no step update fires.
                per = (int) (done / total * 100);
                // Fires only when a read lands exactly on a multiple of ten above the previous
                // percentage; a jump from 9 to 11 reports nothing.
                if (per % 10 == 0 && per > lastPer) {
                    updateProgress(per);
                }
                lastPer = per;
            }
            out.flush();
            out.close();
            in.close();
            // With no known length, any finished stream counts as complete; otherwise the byte
            // count must match exactly. An IOException skips this line and leaves complete false.
            complete = total < 0 || received == total;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
            if (c != null) {
                c.disconnect();
            }
        }
        // Runs after success and failure alike, so the notification is always removed.
        updateProgress(100);
        // Only a complete file that passes the package and signature check is installed.
        if (complete && isOwnPackageArchive(new File(apkPath))) {
            installApk(this.getApplicationContext(), apkPath);
        }
    }

    /**
     * Returns true only when the archive parses, names this app's package, has at least one
     * signature, and its signature array matches the installed app's element by element. Any
     * exception gives false.
     */
    private boolean isOwnPackageArchive(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, own.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts the new value; at 100 it then cancels the notification, so the full bar disappears
     * rather than staying.
     */
    public final void updateProgress(int progress){
        notificationBuilder.setProgress(100, progress, false);
        notificationManager.notify(notificationId, notificationBuilder.build());
        if (progress == 100) {
            notificationManager.cancel(notificationId);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null && "action.DOWNLOAD".equals(intent.getAction())){
            downloadApk(intent.getStringExtra("extra.DOWNLOAD_URL"));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showNotification();
        return super.onStartCommand(intent, flags, startId);
    }

}
