package app.gift.continuegift;

import static org.junit.Assert.assertTrue;

import com.cyvozo.gift.continuegift.ContinueGiftView;
import com.cyvozo.gift.prinolia.delegate.PrinoLiaViewTest;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomFragment;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.gift.GiftBannerModel;

/** The voice room's continue-gift banner, fed by the room's commercial queue. */
@RunWith(RobolectricTestRunner.class)
public class ContinueGiftPresenterTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Test
    public void aRoomGiftShowsItsComboCountOnTheBanner() {
        AudioRoomFragment room = PrinoLiaViewTest.openRoom(server, "7202", 1202);
        GiftBannerModel gift = new GiftBannerModel();
        gift.giftId = 2;
        gift.resId = 102;
        gift.name = "Heart";
        // seq 2 is the value expected as the banner's "2" below.
        gift.seq = 2;
        gift.fromUser = new UserModel();
        gift.fromUser.id = 1203;
        gift.toUser = new UserModel();
        gift.toUser.id = 1202;
        // Goes in through the room's own gift entry point with the room's live id, the path gifts
        // take into the commercial queue.
        room.onGift("7202", gift);
        ContinueGiftView banner = StartedApp.first(room.commercialDelegate, ContinueGiftView.class);
        // the count appears with the banner's animations, so the main looper's clock moves on too
        assertTrue(StartedApp.waitFor(() -> {
            // Each poll moves the main looper's clock by 50 ms so the delayed animation steps run.
            // Without this, waitFor would see the text only once the clock moves.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return banner.isShown() && "2".contentEquals(banner.timesText.getText());
        }));
    }
}
