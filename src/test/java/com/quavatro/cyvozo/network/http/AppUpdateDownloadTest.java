/*
 * Runs the update flow against StandInServer: UpdateEndpoints.offer publishes version 2.0 and its
 * package bytes, HttpWorker fetches the start-up config into StartUpAnswer, and the upgrade URL it
 * names is then downloaded by DownloadWorker into a temporary folder and compared byte for byte
 * with what was offered.
 */
package com.quavatro.cyvozo.network.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvivo.starstar.standin.StandInServer;
import com.ixvivo.starstar.standin.UpdateEndpoints;
import com.pelvonia.amino.mainpage.model.StartUpModel;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.download.DownloadWorker;
import com.quavatro.cyvozo.network.download.RspDownloadInfo;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The update job: the start-up info from the stand-in offers a newer version; its package downloads. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateDownloadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @URLBuilder.Path(urlKey = "App/api/v1/config/startup")
    public static class StartUpParam extends ParamEntity {
        public int uid = 7;
    }

    /**
     * Mirrors the answer's top level: only data is read, as a StartUpModel.
     */
    public static class StartUpAnswer {
        public StartUpModel data;
    }

    @Test
    public void offeredVersionIsFetchedAndItsPackageDownloaded() throws Exception {
        StandInServer s = StandInServer.start();
        byte[] pkg = "package 2.0".getBytes(StandardCharsets.UTF_8);
        UpdateEndpoints.offer(s, "2.0", "Faster rooms", pkg, false);

        AtomicReference<RspInkeDefault<StartUpAnswer>> answer = new AtomicReference<>();
        HttpWorker.getInstace(RuntimeEnvironment.getApplication())
                .get(new StartUpParam(), new RspInkeDefault<>(StartUpAnswer.class), null, (byte) 0)
                .subscribe(answer::set);
        // The answer may be posted to the main thread, so the loop idles the main looper every 20
        // ms until it arrives or 10 seconds pass; on timeout answer.get() is null and the next
        // line throws.
        long end = System.currentTimeMillis() + 10_000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(answer.get().isSuccess());
        StartUpModel.UpgradeBean upgrade = answer.get().getResultEntity().data.upgrade;
        assertEquals(1, upgrade.getEnable());
        // The offered package URL is the server's base URL plus UpdateEndpoints.PACKAGE_PATH, and
        // that URL feeds the download below.
        assertEquals(s.baseUrl() + UpdateEndpoints.PACKAGE_PATH, upgrade.getUrl());

        ReqDonwloadParam param = new ReqDonwloadParam(upgrade.getUrl());
        // TemporaryFolder gives each run an empty folder that JUnit deletes afterwards, so the
        // fixed file name cannot collide with an earlier run.
        param.folder = folder.getRoot().getAbsolutePath();
        param.fileName = "starstar.apk";
        AtomicReference<RspDownloadInfo> done = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        DownloadWorker.download(param).subscribe(info -> {
            done.set(info);
            latch.countDown();
        });
        // The subscriber releases the latch; waiting at most 10 seconds keeps a stalled download
        // from hanging the test.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        assertTrue(done.get().isSuccess());
        assertArrayEquals(pkg, Files.readAllBytes(new File(done.get().getTargetPath()).toPath()));
    }
}
