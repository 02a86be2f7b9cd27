package com.quavatro.cyvozo.business.imchat.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.NewcomerEndpoints;
import com.ixvivo.starstar.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The newcomer list as the messages list's newcomer entry opens it (NewcomerListActivity.start). */
@RunWith(RobolectricTestRunner.class)
public class NewcomerListActivityTest {

    private static final int ME = 1301;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void listsTheNewcomersFromTheServer() {
        NewcomerEndpoints.of(StandInServer.start()).newcomer(5501, "newbie", 1);
        StartedApp.loggedIn(ME);
        StartedApp.otherVersionSession(ME);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewcomerListActivity.Companion.start(from, 1);
        NewcomerListActivity page = Robolectric.buildActivity(NewcomerListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        StartedApp.waitFor(() -> StartedApp.shows(page.getWindow().getDecorView(), "newbie"));
        assertTrue(StartedApp.shows(page.getWindow().getDecorView(), "newbie"));
    }
}
