package com.quavatro.cyvozo.business.imchat.view;

import static com.cyvozo.gift.prinolia.delegate.PrinoLiaViewTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.GiftEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.financial.ChargeDialog;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.business.imchat.activity.ChatActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The gift panel of a private chat: a gift is paid from the balance; without the gold the charge card is offered. */
@RunWith(RobolectricTestRunner.class)
public class IMGiftViewTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Test
    public void aGiftSentInAChatIsPaidFromTheBalance() {
        StartedApp.loggedIn(1301);
        GiftEndpoints.credit(server, 1301, 50);
        sendHeart(openChat(2002));
        assertTrue(StartedApp.waitFor(() -> GiftEndpoints.gold(server, 1301) == 40));
    }

    @Test
    public void aGiftWithoutTheGoldOffersTheChargeCard() {
        StartedApp.loggedIn(1302);
        sendHeart(openChat(2002));
        // the stand-in refuses it (701): the chat offers to charge, and its confirm opens the charge card
        assertTrue(StartedApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InkeDialogTwoButton));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(StartedApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChargeDialog
                && ShadowDialog.getLatestDialog().isShowing() && ((RecyclerView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.rv_paycard)).getAdapter().getItemCount() == 3));
        assertEquals(0, GiftEndpoints.gold(server, 1302));
    }

    /** The chat with peer as ChatActivity.start opens it, once the peer's profile from the server is shown. */
    private static ChatActivity openChat(int peer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(ChatActivity.KEY_USER_ID, peer).putExtra(ChatActivity.KEY_USER_NAME, "peer");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TextView title = chat.findViewById(R.id.tvBarTitle);
        assertTrue(StartedApp.waitFor(() -> !"peer".contentEquals(title.getText())));
        return chat;
    }

    /** Opens the chat's gift panel, picks the gift "Heart" and sends it to the peer. */
    private static void sendHeart(ChatActivity chat) {
        chat.findViewById(R.id.giftButton).performClick();
        View panel = chat.getWindow().getDecorView();
        assertTrue(StartedApp.waitFor(() -> find(panel, "Heart") != null && find(panel, "Heart").isShown()));
        View item = find(panel, "Heart");
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        panel.findViewById(R.id.btn_gift_send).performClick();
    }
}
