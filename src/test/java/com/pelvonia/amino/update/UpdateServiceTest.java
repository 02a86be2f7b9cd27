package com.pelvonia.amino.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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

/** The update service: the offered package is downloaded, its md5 checked, and the installer opened on it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void aVerifiedPackageIsHandedToTheInstaller() throws Exception {
        StartedApp.agreed();
        Application app = RuntimeEnvironment.getApplication();
        byte[] pkg = "package 8.0".getBytes(StandardCharsets.UTF_8);
        JSONObject offer = UpdateEndpoints.offer(StandInServer.start(), "8.0", "newer", pkg, false);
        File stored = new File(StorageConfig.getDownloadDir(), "package.apk");
        stored.delete();
        UpdateModel model = new UpdateModel();
        model.upgrade = new UpdateModel.Upgrade();
        model.upgrade.url = offer.getString("url");
        model.upgrade.version = "8.0";
        model.upgrade.mode = 1;
        model.upgrade.md5 = MD5Utils.encode("package 8.0");
        Intent start = new Intent(app, UpdateService.class).putExtra(UpdateService.EXTRA_UPDATE_INFO, model);
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        AtomicReference<Intent> install = new AtomicReference<>();
        assertTrue(StartedApp.waitFor(() -> {
            install.compareAndSet(null, shadowOf(app).getNextStartedActivity());
            return install.get() != null;
        }));
        assertEquals(Intent.ACTION_VIEW, install.get().getAction());
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        assertArrayEquals(pkg, Files.readAllBytes(stored.toPath()));
    }
}
