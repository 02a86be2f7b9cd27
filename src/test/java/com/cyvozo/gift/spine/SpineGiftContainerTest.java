package com.cyvozo.gift.spine;

import com.ixvivo.starstar.StartedApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.spine.gift.event.GiftFinishedEvent;
import de.greenrobot.event.EventBus;
import spine.gift.SpineGiftEvent;

/** The room's big-gift container: an event is played by the view its type names, and its end is told. */
@RunWith(RobolectricTestRunner.class)
public class SpineGiftContainerTest {

    private final List<GiftFinishedEvent> finished = new ArrayList<>();

    public void onEvent(GiftFinishedEvent event) {
        finished.add(event);
    }

    /** The user has agreed to the privacy terms: the components are ready, as after the splash. */
    @Before
    public void componentsReady() {
        StartedApp.agreed();
    }

    @Test
    public void svgaEventGoesToTheSvgaViewAndAMissingFileEndsTheGift() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpineGiftContainer container = new SpineGiftContainer(activity);
        activity.setContentView(container);
        container.setScale(1);
        container.onCreate();
        EventBus.getDefault().register(this);
        try {
            SpineGiftEvent event = new SpineGiftEvent("start_play",
                    activity.getCacheDir() + "/missing.svga", "", "", 0);
            event.type = 6;
            EventBus.getDefault().post(event);
            ShadowLooper.idleMainLooper();
        } finally {
            EventBus.getDefault().unregister(this);
            container.onDestroy();
        }
        assertEquals(1, finished.size());
        assertFalse(container.mSvgaGiftView.playing);
        assertFalse(container.controller.isPlaying());
    }

    @Test
    public void aSpineGiftForAnotherRoomsCreatorEndsUnplayed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpineGiftContainer container = new SpineGiftContainer(activity);
        activity.setContentView(container);
        container.setScale(1);
        container.onCreate();
        EventBus.getDefault().register(this);
        try {
            // no room open: the current creator is 0, the gift names creator 2101
            SpineGiftEvent event = new SpineGiftEvent("start_play", activity.getCacheDir() + "/crown", "", "", 0);
            event.spineIndex = 2101;
            EventBus.getDefault().post(event);
            ShadowLooper.idleMainLooper();
        } finally {
            EventBus.getDefault().unregister(this);
            container.onDestroy();
        }
        assertEquals(1, finished.size());
    }
}
