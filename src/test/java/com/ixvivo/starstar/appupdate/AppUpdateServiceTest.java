/*
 * Serves a small byte package through UpdateEndpoints and starts AppUpdateService on the offer's
 * URL. It polls until the service starts InstallPackageActivity, then checks that the file named
 * in that intent holds exactly the served bytes. ComponentCenter.onAppReady runs first, so the
 * components are ready without a login.
 */
package com.ixvivo.starstar.appupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.ComponentCenter;
import com.ixvivo.starstar.standin.UpdateEndpoints;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The update download: AppUpdateService fetches the offered package and opens the installer on it. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateServiceTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void theOfferedPackageIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] pkg = "package 2.0".getBytes(StandardCharsets.UTF_8);
        JSONObject offer = UpdateEndpoints.offer(StandInServer.start(), "2.0", "newer", pkg, false);
        Application app = RuntimeEnvironment.getApplication();
        ComponentCenter.onAppReady(app);
        Intent start = new Intent(app, AppUpdateService.class).putExtra(AppUpdateService.DOWNLOAD_URL, offer.getString("url"));
        // startCommand passes flags 0 and start id 1, as a first start would.
        Robolectric.buildService(AppUpdateService.class, start).create().startCommand(0, 1);
        Intent install = null;
        // Up to 100 rounds of 100 ms, about 10 s. The loop alternates idling the looper with
        // sleeping so the download can finish elsewhere, and ends as soon as a start is recorded.
        for (int i = 0; i < 100 && install == null; i++) {
            ShadowLooper.idleMainLooper();
            install = shadowOf(app).getNextStartedActivity();
            Thread.sleep(100);
        }
        assertNotNull(install);
        assertEquals(InstallPackageActivity.class.getName(), install.getComponent().getClassName());
        String path = null;
        // The test does not rely on the extra's key: it scans every extra for a String ending in
        // "package". If several match the last one wins; if none match, path stays null and
        // Paths.get fails.
        for (String key : install.getExtras().keySet()) {
            Object v = install.getExtras().get(key);
            if (v instanceof String && ((String) v).endsWith("package")) {
                path = (String) v;
            }
        }
        // The saved file must match the served bytes byte for byte.
        assertArrayEquals(pkg, Files.readAllBytes(Paths.get(path)));
    }
}
