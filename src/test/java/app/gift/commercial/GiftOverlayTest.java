package app.gift.commercial;

import static org.junit.Assert.assertTrue;

import com.cyvozo.gift.enterroom.EnterRoomEffectsView;
import com.cyvozo.gift.prinolia.delegate.PrinoLiaViewTest;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomFragment;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.gift.GiftBannerModel;
import app.gift.animation.FullScreenGiftContainer2;
import app.gift.repository.GiftPreloader;
import app.gift.repository.GiftRepository;
import app.room.chat.PublicMessageDispatcher;
import app.spine.download.SpineResourceManager;
import app.util2.CodecUtils;

/** A member's entry with a vehicle, dispatched as a room message, plays on the room's effects overlay. */
@RunWith(RobolectricTestRunner.class)
public class GiftOverlayTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Test
    public void anEntryWithAVehicleTakesTheOverlaysPlaceInTheRoom() throws Exception {
        AudioRoomFragment room = PrinoLiaViewTest.openRoom(server, "7301", 1801);
        // The effects view must be absent before the message, or the later check would pass
        // without the dispatch doing anything.
        assertTrue(StartedApp.first(room.commercialDelegate, EnterRoomEffectsView.class) == null);
        // a room message batch as the room connection hands it to the public-message dispatcher
        JSONObject entry = new JSONObject().put("tp", "jre").put("ct", "rides in")
                .put("u", new JSONObject().put("id", 1802).put("nic", "Rider")).put("vehicle_res_id", 7);
        PublicMessageDispatcher.getInstance().dispatchJsonMessages(new JSONObject().put("liveid", "7301")
                .put("ms", new JSONArray().put(entry)));
        // the effects view replaces the overlay's spacer and takes the entry to play
        assertTrue(StartedApp.waitFor(() -> {
            EnterRoomEffectsView effects = StartedApp.first(room.commercialDelegate, EnterRoomEffectsView.class);
            // An empty effect queue on an attached view means the entry was taken from the queue
            // to play, not just enqueued.
            return effects != null && effects.isAttachedToWindow() && effects.effectQueue.isEmpty();
        }));
    }

    @Test
    public void aFullScreenGiftWithoutASenderIsTakenFromTheQueue() {
        AudioRoomFragment room = PrinoLiaViewTest.openRoom(server, "7302", 1803);
        // Subscribing starts the load of gift resource 102. The banner below uses that resId, so
        // the resource must be cached before the banner is offered.
        GiftRepository.getInstance().observeGiftResource(102).subscribe();
        assertTrue(StartedApp.waitFor(() -> GiftRepository.getInstance().getGiftResource(102) != null));
        // The full-screen presenter is created asynchronously by the room, so it is polled until
        // it exists.
        assertTrue(StartedApp.waitFor(() -> room.fullScreenDelegate.commercialBanner.getFullScreenPresenter() != null));
        FullScreenGiftContainer2 fullScreen = room.fullScreenDelegate.commercialBanner.getFullScreenPresenter();
        // a banner the room's queue accepts without a sender, only a receiver
        GiftBannerModel gift = new GiftBannerModel();
        gift.resId = 102;
        gift.name = "Heart";
        gift.price = 1;
        gift.totalPrice = 1;
        gift.toUser = new UserModel();
        gift.toUser.id = 1803;
        fullScreen.offerFullScreenGift(gift);
        // taken as the room queue's poll tick takes it
        fullScreen.consumeNextGift();
        // An empty queue plus a current animation for receiver 1803 shows the sender-less banner
        // was accepted and turned into the animation.
        assertTrue(fullScreen.isQueueEmpty() && fullScreen.currentAnimation.receiverId == 1803);
    }

    /** A spine gift's package, listed with the gift resources that the launcher loads, is unpacked into its folder. */
    @Test
    public void aSpineGiftsPackageIsUnpackedIntoItsFolder() throws Exception {
        StartedApp.loggedIn(1804);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("crown.json"));
            out.write("{}".getBytes());
        }
        String url = server.baseUrl() + "/gift/crown.zip";
        server.route("/gift/crown.zip", r -> zip.toByteArray());
        // The entry's extra names the zip URL that the preloader downloads. It is put into shared
        // server state, so the finally block removes it to keep other tests' gift lists unchanged.
        server.state.put("gift.spine", new JSONArray().put(new JSONObject().put("id", 9).put("aid", 1).put("necessary", 1)
                .put("extra", new JSONObject().put("type", 1).put("zip_url", url))));
        try {
            GiftPreloader.getInstance().initData();
            // The folder name comes from the URL through CodecUtils.toFileName, the same
            // derivation the unpacker uses, so the test finds the folder without hard-coding it.
            File folder = new File(SpineResourceManager.getInstance().getResouceDirLazy(), CodecUtils.toFileName(url));
            assertTrue(StartedApp.waitFor(() -> new File(folder, "crown.json").isFile()));
        } finally {
            server.state.remove("gift.spine");
        }
    }
}
