package com.pelvonia.amino.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.ixvivo.starstar.standin.UpdateEndpoints;
import com.pelvonia.amino.base.utils.encrypt.MD5Utils;
import com.pelvonia.amino.update.entity.UpdateModel;
import com.pelvonia.amino.util.StorageConfig;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The update service (started with the offered version): the package is downloaded, its md5 checked, and the installer opened on it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /**
     * The first test hashes the same text "package 8.0", so its md5 matches these bytes.
     */
    private static final byte[] PKG = "package 8.0".getBytes(StandardCharsets.UTF_8);

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    private static File start(String md5) throws Exception {
        StartedApp.agreed();
        Application app = RuntimeEnvironment.getApplication();
        JSONObject offer = UpdateEndpoints.offer(StandInServer.start(), "8.0", "newer", PKG, false);
        File stored = new File(StorageConfig.getDownloadDir(), "package.apk");
        // The stale file is deleted first so the later byte comparison only sees this download;
        // delete on a missing file just returns false.
        stored.delete();
        UpdateModel model = new UpdateModel();
        model.upgrade = new UpdateModel.Upgrade();
        model.upgrade.url = offer.getString("url");
        model.upgrade.version = "8.0";
        model.upgrade.mode = 1;
        model.upgrade.md5 = md5;
        Intent start = new Intent(app, UpdateService.class).putExtra(UpdateService.EXTRA_UPDATE_INFO, model);
        // create() then startCommand(flags 0, startId 1) runs onCreate and onStartCommand with the
        // update intent.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        // The file may not exist yet when this returns, because the download is asynchronous and
        // callers wait for its effects.
        return stored;
    }

    @Test
    public void aVerifiedPackageIsHandedToTheInstaller() throws Exception {
        File stored = start(MD5Utils.encode("package 8.0"));
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Intent> install = new AtomicReference<>();
        assertTrue(StartedApp.waitFor(() -> {
            // getNextStartedActivity consumes the intent, and compareAndSet keeps the first one
            // seen so a later null poll cannot overwrite it.
            install.compareAndSet(null, shadowOf(app).getNextStartedActivity());
            return install.get() != null;
        }));
        assertEquals(Intent.ACTION_VIEW, install.get().getAction());
        // The installer is addressed by the APK MIME type, not by a component.
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        assertArrayEquals(PKG, Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void aPackageWhoseMd5DiffersIsNotInstalled() throws Exception {
        start(MD5Utils.encode("another package"));
        Application app = RuntimeEnvironment.getApplication();
        String failed = app.getString(R.string.update_apk_fail);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // String.valueOf turns a notification without text into "null" rather than throwing, so
        // such notifications just fail the match.
        assertTrue(StartedApp.waitFor(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> failed.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))));
        // No started activity means the installer was never opened for the mismatched package.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
