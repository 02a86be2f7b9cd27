/*
 * Logs in user 3501, opens GreetSettingActivity and waits for the greeting toggle to become
 * checked from the server's setting. It then clicks the toggle once and waits for the server
 * config's remind.greet to become 2.
 */
package com.quavatro.cyvozo.business.imchat.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ToggleButton;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.ChatEndpoints;
import com.ixvivo.starstar.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The greeting settings: the reminder switch shows the server's setting and turning it off is saved there. */
@RunWith(RobolectricTestRunner.class)
public class GreetSettingActivityTest {

    /**
     * The user whose config is read back from the server.
     */
    private static final int ME = 3501;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void turningTheReminderOffIsSavedOnTheServer() {
        StartedApp.loggedIn(ME);
        // The same server whose config for ME is checked after the click.
        ChatEndpoints server = ChatEndpoints.of(StandInServer.start());
        GreetSettingActivity page = Robolectric.buildActivity(GreetSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GreetSettingActivity.class)).setup().get();
        ToggleButton reminder = page.findViewById(R.id.togglebtn_greet);
        // The server's setting (reminder on) arrives first.
        StartedApp.waitFor(reminder::isChecked);

        // A single click turns the reminder off, which the server is expected to store as greet 2.
        reminder.performClick();
        StartedApp.waitFor(() -> server.config(ME).optJSONObject("remind").optInt("greet") == 2);
        // The value is asserted separately because the waitFor result above is not checked.
        assertEquals(2, server.config(ME).optJSONObject("remind").optInt("greet"));
    }
}
