package com.quavatro.cyvozo.business.imchat.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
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
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewcomerListActivity.Companion.start(from, 1);
        NewcomerListActivity page = Robolectric.buildActivity(NewcomerListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        RecyclerView list = page.findViewById(R.id.rvNewcomer);
        StartedApp.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The test measures and lays the list out on a fixed 1080 by 1920 frame itself, because
        // without a layout pass the RecyclerView has no row views in which to search for the name.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(StartedApp.shows(list, "newbie"));
    }
}
