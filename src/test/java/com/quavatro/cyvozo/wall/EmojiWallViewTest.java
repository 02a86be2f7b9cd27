/*
 * Opens a voice room through PrinoLiaViewTest.openRoom against one StandInServer kept for the
 * class, then presses the room's emoji button. One test checks that the wall appears and lists the
 * server's "Dice" emoji. The other taps Dice and checks that the room connection's history for
 * room 7402 gains a "bq" message to uid 1902 whose content is "Dice". Each test opens a different
 * room and user, so their histories don't overlap.
 */
package com.quavatro.cyvozo.wall;

import static org.junit.Assert.assertTrue;

import com.cyvozo.gift.prinolia.delegate.PrinoLiaViewTest;
import android.view.View;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomFragment;

import java.util.Objects;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The emoji wall of a voice room, opened from the room's emoji button. */
@RunWith(RobolectricTestRunner.class)
public class EmojiWallViewTest {

    /**
     * Kept so the second test can read server.conn's message history.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Test
    public void theEmojiButtonShowsTheServersEmojis() {
        // Room id 7401 and user 1901; the second test uses 7402 and 1902.
        AudioRoomFragment room = PrinoLiaViewTest.openRoom(server, "7401", 1901);
        room.rootView.findViewById(com.ixvivo.starstar.R.id.img_emoji_enter).performClick();
        assertTrue(StartedApp.waitFor(() -> room.emojiWall.isShown() && StartedApp.shows(room.emojiWall, "Dice")));
    }

    @Test
    public void aTappedEmojiGoesToTheRoomForTheSendersOwnSeat() {
        AudioRoomFragment room = PrinoLiaViewTest.openRoom(server, "7402", 1902);
        room.rootView.findViewById(com.ixvivo.starstar.R.id.img_emoji_enter).performClick();
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(room.emojiWall, "Dice")));
        View item = PrinoLiaViewTest.find(room.emojiWall, "Dice");
        // The view found by text may sit inside the item, so the loop walks up its parents until
        // one is clickable. That view is the one that takes the tap.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        // sent over the room connection ("c.bq"); the stand-in keeps it for the room as a "bq" message
        assertTrue(StartedApp.waitFor(() -> server.conn.history("7402").stream().map(m -> m.optJSONArray("ms"))
                .filter(Objects::nonNull).map(ms -> ms.optJSONObject(0)).anyMatch(m -> "bq".equals(m.optString("tp"))
                        && m.optLong("to_uid") == 1902 && "Dice".equals(m.optJSONObject("desc").optString("content")))));
    }
}
