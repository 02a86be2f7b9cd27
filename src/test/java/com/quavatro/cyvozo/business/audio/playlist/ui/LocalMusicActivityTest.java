package com.quavatro.cyvozo.business.audio.playlist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local music page, opened from the room's playlist as DMGT opens it. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicActivityTest {

    @Test
    public void itOpensOnTheLocalMusicListAndBackClosesIt() {
        StartedApp.loggedIn(1001);
        Application app = RuntimeEnvironment.getApplication();
        DMGT.openLocalMusic(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LocalMusicActivity.class.getName(), started.getComponent().getClassName());
        LocalMusicActivity activity = Robolectric.buildActivity(LocalMusicActivity.class, started).setup().get();
        assertTrue(activity.currentView instanceof LocalMusicView);
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
