package com.pelvonia.amino.util.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixvivo.starstar.standin.HttpStandIn;
import com.ixvivo.starstar.standin.NetworkEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.utils.ActivityCollector;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackAppClick;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/** The tracker as the app starts it (UtilitiesInit): an event sent through Trackers reaches the log upload. */
@RunWith(RobolectricTestRunner.class)
public class TrackersTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void aTrackEventIsUploadedToTheLogEndpoint() throws Exception {
        ComponentCenter.onAppReady(RuntimeEnvironment.getApplication());
        TrackAppClick click = new TrackAppClick();
        click.screen_name = "home";
        Trackers.sendTrackData(click);
        // The poll below rereads this one list each round, so the events must land in it while
        // uploads arrive.
        List<JSONObject> events = NetworkEndpoints.loggedEvents(StandInServer.start());
        JSONObject sent = null;
        // The wait lasts up to 100 rounds of 100 ms; if the event never appears, sent stays null
        // and the final assertion throws.
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(100);
            for (JSONObject event : events) {
                // md_eid names the event kind, and app_click is the one sent by TrackAppClick.
                if (event.optString("md_eid").equals("app_click")) {
                    sent = event;
                }
            }
        }
        // The screen_name set on the click travels inside the md_einfo object.
        assertEquals("home", sent.getJSONObject("md_einfo").getString("screen_name"));
    }

    /** A batch that the log endpoint refuses goes out again with the next upload. */
    @Test
    public void aRefusedBatchIsSentAgain() throws Exception {
        ComponentCenter.onAppReady(RuntimeEnvironment.getApplication());
        StandInServer server = StandInServer.start();
        // The original handler is kept so that it can be routed back in once the refusal has been
        // seen.
        HttpStandIn.Endpoint upload = server.http.endpoint(NetworkEndpoints.LOG_UPLOAD_PATH);
        CountDownLatch refused = new CountDownLatch(1);
        server.route(NetworkEndpoints.LOG_UPLOAD_PATH, request -> {
            // Upload bodies are gzip-compressed. The decompressed text is searched for "refused"
            // in quotes, which is the screen_name as a JSON string. Every request then throws, so
            // each upload fails while this handler is in place.
            if (new String(new GZIPInputStream(new ByteArrayInputStream(request.bodyBytes)).readAllBytes()).contains("\"refused\"")) {
                refused.countDown();
            }
            throw new IllegalStateException("log server down");
        });
        TrackAppClick click = new TrackAppClick();
        click.screen_name = "refused";
        Trackers.sendTrackData(click);
        for (int i = 0; i < 100 && !refused.await(100, TimeUnit.MILLISECONDS); i++) {
            // Each idle advances the main looper clock by one second so that scheduled upload
            // retries fire; the latch wait bounds each round at 100 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(0, refused.getCount());
        server.route(NetworkEndpoints.LOG_UPLOAD_PATH, upload);
        List<JSONObject> events = NetworkEndpoints.loggedEvents(server);
        boolean resent = false;
        for (int i = 0; i < 100 && !resent; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
            for (JSONObject event : events) {
                // The |= keeps resent true once any event carries the refused screen name.
                resent |= event.toString().contains("\"refused\"");
            }
        }
        assertTrue(resent);
    }

    /** The page path sent with each event names the open screens once, however many events were sent before. */
    @Test
    public void thePagePathStaysTheSameFromEventToEvent() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityCollector.addActivity(screen);
        try {
            // With one screen registered, three calls in a row must give the same path, so calling
            // the supplier must not append to it.
            String first = Trackers.pathSupplier.get();
            assertEquals(first, Trackers.pathSupplier.get());
            assertEquals(first, Trackers.pathSupplier.get());
        } finally {
            ActivityCollector.removeActivity(screen);
        }
    }

    @Test
    public void theCheckSourceOfAShortTimeAndUidGetsBothSuffixes() {
        String check = Trackers.buildCheckSource(123, "42", "s");
        // The time 123 and the uid "42" are joined in that order, giving the start "12342".
        assertEquals(true, check.startsWith("12342"));
        assertEquals(true, check.endsWith("sooooooonnnnuuuyyyyyynnnnnnnshuashuashsushsh"));
    }
}
