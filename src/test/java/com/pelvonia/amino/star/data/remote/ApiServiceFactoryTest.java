package com.pelvonia.amino.star.data.remote;

import static org.junit.Assert.assertEquals;

import com.ixvivo.starstar.standin.HttpStandIn;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.star.data.remote.response.StarEmptyDisposableCallBack;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/** The HTTP layer: StarRepository's client adds the common parameters and maps error answers. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceFactoryTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Before
    public void agreedStart() {
        ComponentCenter.onAppReady(RuntimeEnvironment.getApplication());
    }

    /**
     * The returned reference stays null if no callback arrives within about 5 seconds (100 rounds
     * of 50 ms), so a caller's assertEquals fails instead of hanging.
     */
    private static AtomicReference<String> send(String data) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        StarRepository.getInstance().sendCrashCollect(data).subscribe(new StarEmptyDisposableCallBack() {
            @Override
            public void onSuccess(com.pelvonia.amino.star.data.remote.response.BaseResponse<com.pelvonia.amino.star.data.remote.response.EmptyModel> t) {
                result.set("ok");
            }

            @Override
            protected void onSafeFailed(int code, String message) {
                result.set(code + ":" + message);
            }
        });
        for (int i = 0; i < 100 && result.get() == null; i++) {
            // Callbacks are posted to the main looper, so it must be idled for onSuccess or
            // onSafeFailed to run; the sleep gives the network thread time between rounds.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return result;
    }

    @Test
    public void aRequestCarriesTheCommonParametersAndItsBody() throws Exception {
        assertEquals("ok", send("trace").get());
        HttpStandIn.Request last = null;
        // Only the latest request to the crash-collect path is kept. If none matches, last stays
        // null and the next assertion throws.
        for (HttpStandIn.Request r : StandInServer.start().http.requests()) {
            if (r.path.equals("/api/v1/crash/collect")) {
                last = r;
            }
        }
        assertEquals("trace", last.param("data"));
        // The expected value is "android_" followed by the SDK level of the running Robolectric
        // SDK, for example android_33 under SDK 33.
        assertEquals("android_" + android.os.Build.VERSION.SDK_INT, last.param("osversion"));
    }

    @Test
    public void aServerErrorReachesTheCallerWithoutItsReason() throws Exception {
        // "500:" is code 500 joined to an empty message: the failure reaches onSafeFailed with its
        // status code but no reason text.
        assertEquals("500:", send("").get());
    }
}
