/*
 * Runs AppUpdateUtils.checkUpdate end to end under Robolectric against a local HTTP server.
 * UpdateEndpoints publishes a version, and the test waits for the IkAlertDialog prompt and answers
 * it. The positive path follows the download into InstallPackageActivity and on to the system
 * installer. The negative path checks AppUpdateHandler's ignore record, which is kept per version
 * and per source. Each test makes its own offer, so neither one reads the other's version.
 */
package com.quavatro.cyvozo.appupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import app.appupdate.AppUpdateHandler;

import com.galleza.common.ui.dialog.IkAlertDialog;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.appupdate.InstallPackageActivity;
import com.ixvivo.starstar.standin.StandInServer;
import com.ixvivo.starstar.standin.UpdateEndpoints;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

/** The settings' "check update": a newer version on the stand-in is prompted, downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateUtilsTest {

    @BeforeClass
    public static void startStandIn() {
        // Starts the server once before any test runs, so the offers each test makes have a server
        // to answer them.
        StandInServer.start();
    }

    @Test
    public void aNewerVersionIsPromptedDownloadedAndInstalled() throws Exception {
        StartedApp.agreed();
        Application app = RuntimeEnvironment.getApplication();
        // These bytes are arbitrary; the test only checks that the downloaded file matches them
        // byte for byte.
        byte[] pkg = "package 9.9".getBytes(StandardCharsets.UTF_8);
        // The offered version has to count as newer than the app's for the prompt to appear;
        // otherwise the wait below times out.
        UpdateEndpoints.offer(StandInServer.start(), "9.9", "faster rooms", pkg, false);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // "setting" is the source the settings screen passes; the second test passes "launcher" to
        // show that a decline is recorded per source.
        AppUpdateUtils.INSTANCE.checkUpdate(screen, "setting");
        // The prompt appears asynchronously, so the test polls with StartedApp.waitFor instead of
        // asserting right away.
        assertTrue(StartedApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IkAlertDialog));
        IkAlertDialog prompt = (IkAlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the prompt starts the download, which then starts the install screen.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AtomicReference<Intent> install = new AtomicReference<>();
        assertTrue(StartedApp.waitFor(() -> {
            // getNextStartedActivity removes the intent it returns. compareAndSet keeps the first
            // non-null one so that later polls, which return null, cannot overwrite it.
            install.compareAndSet(null, shadowOf(app).getNextStartedActivity());
            return install.get() != null;
        }));
        assertEquals(InstallPackageActivity.class.getName(), install.get().getComponent().getClassName());
        // The install screen is handed a file path, and that file must hold exactly the offered
        // bytes.
        String path = install.get().getStringExtra(InstallPackageActivity.KEY_APK_PATH);
        assertArrayEquals(pkg, Files.readAllBytes(Paths.get(path)));
        // the install screen hands the package to the system installer
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Building the activity with the captured intent runs its creation, which is where it
        // hands the package on.
        InstallPackageActivity installer = Robolectric.buildActivity(InstallPackageActivity.class, install.get()).setup().get();
        Intent system = shadowOf(installer).getNextStartedActivity();
        // The system installer is addressed through the APK MIME type.
        assertEquals("application/vnd.android.package-archive", system.getType());
        // InstallPackageActivity finishes itself once it has started the system installer.
        assertTrue(installer.isFinishing());
    }

    @Test
    public void decliningTheLaunchPromptSkipsThatVersionAtLaunchOnly() {
        StartedApp.agreed();
        UpdateEndpoints.offer(StandInServer.start(), "9.8", "smaller package", "package 9.8".getBytes(StandardCharsets.UTF_8), false);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The same check, this time with the "launcher" source.
        AppUpdateUtils.INSTANCE.checkUpdate(screen, "launcher");
        assertTrue(StartedApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IkAlertDialog));
        ((IkAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main looper's pending tasks so the decline has been handled before the ignore
        // record is read.
        ShadowLooper.idleMainLooper();
        // 9.8 is ignored for the launcher source only; the settings check below still offers it.
        assertTrue(new AppUpdateHandler().isVersionIgnored("9.8", "launcher"));
        assertFalse(new AppUpdateHandler().isVersionIgnored("9.8", "setting"));
    }
}
