/*
 * Follows a download link from a web page into DownloadService: the test publishes bytes on
 * StandInServer, fires the WebView's download listener, finds the service intent the screen
 * started, runs the service with it and waits until the file at DownloadService.apkPath holds the
 * same bytes. A second test checks the install intent that installApk starts.
 */
package com.quavatro.cyvozo.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.NetworkEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** A web page's download link: InKeWebActivity hands it to DownloadService, which stores the file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void aPagesDownloadLinkIsFetchedAndStored() {
        StartedApp.agreed();
        Application app = RuntimeEnvironment.getApplication();
        byte[] content = "a downloaded package".getBytes(StandardCharsets.UTF_8);
        String url = NetworkEndpoints.publish(StandInServer.start(), "game.apk", content);
        InKeWebActivity.openLink(app, new WebKitParam("Game", StandInServer.start().baseUrl() + "/web/page.html"));
        InKeWebActivity screen = Robolectric.buildActivity(InKeWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        // Calls the listener as WebView would, with a user agent, an empty content disposition,
        // the package MIME type and the byte length.
        shadowOf(web).getDownloadListener().onDownloadStart(url, "agent", "", "application/vnd.android.package-archive", content.length);
        assertTrue(screen.isFinishing());
        Intent start = shadowOf(app).getNextStartedService();
        // Other services may have been started first, so intents are skipped until one names
        // DownloadService; if none does, start ends null and the next line throws.
        while (start != null && !DownloadService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertEquals(url, start.getStringExtra("extra.DOWNLOAD_URL"));
        File stored = new File(DownloadService.apkPath);
        // The old file is removed so a file left by an earlier run cannot satisfy the byte
        // comparison.
        stored.delete();
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        assertTrue(StartedApp.waitFor(() -> Arrays.equals(content, read(stored))));
    }

    @Test
    public void theStoredPackageIsHandedToTheInstallerThroughTheFileProvider() {
        Application app = RuntimeEnvironment.getApplication();
        new DownloadService().installApk(app, new File(app.getFilesDir(), "update.apk").getPath());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.ixvivo.starstar.fileProvider", install.getData().getAuthority());
    }

    /**
     * Returns null when the file is absent or unreadable; Arrays.equals then reports false, so the
     * wait keeps going instead of throwing.
     */
    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return null;
        }
    }
}
