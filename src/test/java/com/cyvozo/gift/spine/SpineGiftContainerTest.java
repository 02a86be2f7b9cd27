/*
 * Covers the room's big-gift container and the bitmap decoder used for gift heads. The container
 * tests build it on a real activity, post a SpineGiftEvent on the default EventBus, and run the
 * main looper. They count the GiftFinishedEvents that arrive at this test, which is registered as
 * a subscriber only while the event is handled. The last test holds one decode in the middle of a
 * read while another decode finishes on a second thread. It checks that each result keeps its own
 * width.
 */
package com.cyvozo.gift.spine;

import com.ixvivo.starstar.StartedApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Pair;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import app.fresco.util.BitmapDownloader;
import app.spine.gift.event.GiftFinishedEvent;
import de.greenrobot.event.EventBus;
import spine.gift.SpineGiftEvent;

/** The room's big-gift container: an event is played by the view its type names, and its end is told. */
@RunWith(RobolectricTestRunner.class)
public class SpineGiftContainerTest {

    /**
     * Filled by onEvent while the test is registered; each test reads its size after
     * unregistering.
     */
    private final List<GiftFinishedEvent> finished = new ArrayList<>();

    /**
     * Found by EventBus by its name and parameter type once this test is registered. It is called
     * for every GiftFinishedEvent posted in that time.
     */
    public void onEvent(GiftFinishedEvent event) {
        finished.add(event);
    }

    /** The user has agreed to the privacy terms: the components are ready, as after the splash. */
    @Before
    public void componentsReady() {
        // Runs before each test, so the container's components are ready when it is created.
        StartedApp.agreed();
    }

    @Test
    public void svgaEventGoesToTheSvgaViewAndAMissingFileEndsTheGift() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpineGiftContainer container = new SpineGiftContainer(activity);
        activity.setContentView(container);
        container.setScale(1);
        // onCreate is called before any event is posted, and onDestroy in the finally block ends
        // that lifetime.
        container.onCreate();
        EventBus.getDefault().register(this);
        try {
            SpineGiftEvent event = new SpineGiftEvent("start_play",
                    activity.getCacheDir() + "/missing.svga", "", "", 0);
            // The type selects the view that plays the event. The path points to a file that does
            // not exist in the cache dir.
            event.type = 6;
            EventBus.getDefault().post(event);
            // Runs the handlers the post queued on the main looper, so the finish event has
            // arrived before the asserts.
            ShadowLooper.idleMainLooper();
        } finally {
            // Unregistering in finally keeps this test instance from receiving events posted by
            // later tests, even when the post throws.
            EventBus.getDefault().unregister(this);
            container.onDestroy();
        }
        // Exactly one finish event: the missing file ends the gift once and does not leave it
        // hanging.
        assertEquals(1, finished.size());
        assertFalse(container.mSvgaGiftView.playing);
        // Both the SVGA view and the container's controller must have stopped, not just reported
        // the end.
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
        // The gift names a creator that does not match the current one, so it is finished without
        // being played.
        assertEquals(1, finished.size());
    }

    /** Two gifts' heads decoded at once on their download threads each keep their own picture. */
    @Test
    public void twoHeadsDecodedAtOnceKeepTheirOwnPictures() throws Exception {
        // firstRead opens when the first stream has returned its first bytes. otherDone opens when
        // the other thread's decode has finished or failed.
        CountDownLatch firstRead = new CountDownLatch(1);
        CountDownLatch otherDone = new CountDownLatch(1);
        // the first head's bytes are read, and the other head is read and decoded before they are kept
        ByteArrayInputStream first = new ByteArrayInputStream(png(40, 30)) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // Each read hands back its bytes, then blocks until the other decode is done. The
                // other image is therefore decoded while the first one is still being read.
                int n = super.read(b, off, len);
                firstRead.countDown();
                try {
                    // The 10 s timeout keeps the test from hanging if the other thread never
                    // counts down.
                    otherDone.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return n;
            }
        };
        Bitmap[] other = new Bitmap[1];
        Thread download = new Thread(() -> {
            try {
                firstRead.await(10, TimeUnit.SECONDS);
                // Decoded with the same sampling arguments as the first head, so the two results
                // differ only by their source image.
                other[0] = BitmapDownloader.decodeSampledBitmap(new ByteArrayInputStream(png(20, 10)), true, new Pair<>(100, 100));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                // Counting down in finally releases the blocked read even when this decode throws.
                otherDone.countDown();
            }
        });
        download.start();
        // Runs on the test thread and stalls inside read until the other thread finishes.
        Bitmap head = BitmapDownloader.decodeSampledBitmap(first, true, new Pair<>(100, 100));
        download.join();
        // A null result maps to width 0, so a lost decode fails as a width mismatch rather than
        // with a NullPointerException.
        assertEquals(40, head == null ? 0 : head.getWidth());
        // Widths 40 and 20 differ, so a decode that returned the other thread's picture fails one
        // of these checks.
        assertEquals(20, other[0].getWidth());
    }

    /**
     * Encodes a blank RGB image of the given size as PNG bytes with ImageIO, so each decode has a
     * known width to compare.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
