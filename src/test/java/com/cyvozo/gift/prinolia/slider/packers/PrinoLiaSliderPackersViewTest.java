package com.cyvozo.gift.prinolia.slider.packers;

import static com.cyvozo.gift.prinolia.delegate.PrinoLiaViewTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyvozo.gift.prinolia.delegate.PrinoLiaViewTest;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.PackersModel;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.GiftEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomFragment;
import com.quavatro.cyvozo.business.audio.audience.ui.view.ClubSendGiftSelectView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The package (bag) tab of a voice room's gift wall. */
@RunWith(RobolectricTestRunner.class)
public class PrinoLiaSliderPackersViewTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Test
    public void aGiftSentFromThePackageLeavesOneLessInIt() throws Exception {
        // Gives user 1102 two of item 3 before the room opens, so the tab's first load already
        // lists them.
        GiftEndpoints.giveToBag(server, 1102, 3, 2);
        AudioRoomFragment room = PrinoLiaViewTest.openRoom(server, "7102", 1102);
        room.rootView.findViewById(com.ixvivo.starstar.R.id.img_like).performClick();
        View wall = (View) room.popupDialog;
        // the package tab lists what the stand-in holds for the user, with its count
        wall.findViewById(com.ixvivo.starstar.R.id.prinoLiaPackerTab).performClick();
        View packers = wall.findViewById(com.ixvivo.starstar.R.id.prinoLiaPackerContainer);
        // Finding both the name and the text "2" in the package container shows the item is listed
        // with its count.
        assertTrue(StartedApp.waitFor(() -> find(packers, "Crown") != null && find(packers, "2") != null));
        ClubSendGiftSelectView receivers = StartedApp.first(wall, ClubSendGiftSelectView.class);
        assertTrue(StartedApp.waitFor(() -> receivers.giftRecycler.getChildCount() > 0));
        receivers.giftRecycler.getChildAt(0).performClick();
        // No package cell is tapped before sending; only the receiver is chosen.
        wall.findViewById(com.ixvivo.starstar.R.id.btn_gift_send).performClick();
        // one came out of the package over the room connection, and nothing off the gold
        assertTrue(StartedApp.waitFor(() -> GiftEndpoints.bagCount(server, 1102, 3) == 1));
        // The user was never credited, so 0 gold shows the send was paid from the bag and not from
        // gold.
        assertEquals(0, GiftEndpoints.gold(server, 1102));
    }

    @Test
    public void aPackageItemClonesWithItsGiftAndCount() {
        // an entry as the package tab builds it from the bag's answer
        GiftModel gift = new GiftModel();
        gift.count = 2;
        PackersModel item = new PackersModel();
        item.setGiftModel(gift);
        item.setCount(2);
        // clone may return null, so it is checked before its fields are read.
        PackersModel copy = item.clone();
        assertNotNull(copy);
        assertEquals(2, copy.getCount());
        // assertSame: the copy refers to the same GiftModel instance, not a copy of it.
        assertSame(gift, copy.getGiftModel());
    }
}
