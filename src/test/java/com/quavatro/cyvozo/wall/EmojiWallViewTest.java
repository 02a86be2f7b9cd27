package com.quavatro.cyvozo.wall;

import static org.junit.Assert.assertTrue;

import com.cyvozo.gift.prinolia.delegate.PrinoLiaViewTest;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The emoji wall of a voice room, opened from the room's emoji button. */
@RunWith(RobolectricTestRunner.class)
public class EmojiWallViewTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Test
    public void theEmojiButtonShowsTheServersEmojis() {
        AudioRoomFragment room = PrinoLiaViewTest.openRoom(server, "7401", 1901);
        room.rootView.findViewById(com.ixvivo.starstar.R.id.img_emoji_enter).performClick();
        assertTrue(StartedApp.waitFor(() -> room.emojiWall.isShown() && StartedApp.shows(room.emojiWall, "Dice")));
    }
}
