package com.cyvozo.gift.delegate;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyvozo.gift.prinolia.bottom.ContinueSendView;
import com.cyvozo.gift.prinolia.delegate.PrinoLiaViewTest;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.GiftEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomFragment;
import com.quavatro.cyvozo.business.audio.audience.ui.view.ClubSendGiftSelectView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Continued (combo) gifts in a voice room, whose commercial delegates the room starts. */
@RunWith(RobolectricTestRunner.class)
public class CommercialDelegateTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Test
    public void theComboButtonSendsTheGiftAgainInTheSameCombo() throws Exception {
        AudioRoomFragment room = PrinoLiaViewTest.openRoom(server, "7201", 1201);
        // The queue manager must exist before gifts are sent, or the combo flow has nothing to
        // feed.
        assertTrue(room.commercialDelegate != null && room.commercialDelegate.getQueueManager() != null);
        GiftEndpoints.credit(server, 1201, 50);
        // img_like is the room button that opens the gift wall as room.popupDialog.
        room.rootView.findViewById(com.ixvivo.starstar.R.id.img_like).performClick();
        View wall = (View) room.popupDialog;
        assertTrue(StartedApp.waitFor(() -> PrinoLiaViewTest.find(wall, "Heart") != null && PrinoLiaViewTest.find(wall, "Heart").isShown()));
        ClubSendGiftSelectView receivers = StartedApp.first(wall, ClubSendGiftSelectView.class);
        assertTrue(StartedApp.waitFor(() -> receivers.giftRecycler.getChildCount() > 0));
        // Picks the first listed receiver; the wall needs one before send does anything.
        receivers.giftRecycler.getChildAt(0).performClick();
        View item = PrinoLiaViewTest.find(wall, "Heart");
        // The found view is the name's TextView; walking up to the first clickable ancestor
        // reaches the cell that selects the gift.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        wall.findViewById(com.ixvivo.starstar.R.id.btn_gift_send).performClick();
        // 50 minus the gift's price: from 50 to 40 implies a price of 10, and each later send must
        // take another 10.
        assertTrue(StartedApp.waitFor(() -> GiftEndpoints.gold(server, 1201) == 40));
        // the wall offers the combo button; a tap sends the gift again under the first send's combo code
        ContinueSendView combo = wall.findViewById(com.ixvivo.starstar.R.id.prinoLiaContinueSendView);
        assertTrue(StartedApp.waitFor(combo::isShown));
        combo.continueButton.performClick();
        // A second drop to 30 shows the combo tap was charged as a real send.
        assertTrue(StartedApp.waitFor(() -> GiftEndpoints.gold(server, 1201) == 30));
        // A combo entry with the value 2 in the server's state shows both sends were counted under
        // one combo code.
        assertTrue(((Map<?, ?>) server.state.get("gift.combos")).containsValue(2));
    }
}
