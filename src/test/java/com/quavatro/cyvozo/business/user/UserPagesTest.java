/*
 * Exercises the logged-in user's own pages against the userpages state of the StandInServer. It
 * covers the editable album preview deleting a photo, the lucky point exchange for a decoration
 * and for hammers, and the album presenter's own and public listings. It also covers the poster
 * share page loading, stretching on overscroll and sharing, and the user content provider. Most
 * tests log a user in and seed data under that user id. They open the page through DMGT or a start
 * helper from a bare host activity, build it from the recorded intent, then poll the UI or the
 * server state.
 */
package com.quavatro.cyvozo.business.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.ixvivo.starstar.standin.UserPagesEndpoints;
import com.quavatro.cyvozo.business.user.account.ui.MineExchangeActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserPosterShareActivity;
import com.quavatro.cyvozo.business.user.account.ui.view.UserPosterShareView;
import com.quavatro.cyvozo.business.user.album.UserAlbumPreviewActivity;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.blacklist.ui.BlackListActivityTest;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.album.empty.EmptyAlbumCallback;
import app.album.presenter.AlbumPresenter;
import java.util.Arrays;
import java.util.function.IntConsumer;

/** The own pages of the user: the album preview, the lucky point exchange, the poster, and the user provider. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    @BeforeClass
    public static void startStandIn() {
        // Starts the server once before any test, so it is up before pages send requests. pages()
        // calls start() again, and data seeded through it is expected to still be there on later
        // calls.
        StandInServer.start();
    }

    private static UserPagesEndpoints pages() {
        // Fetches the userpages endpoint group from the server state on every call rather than
        // caching it. The cast relies on that key holding a UserPagesEndpoints.
        return (UserPagesEndpoints) StandInServer.start().state.get("userpages");
    }

    @Test
    public void theEditAlbumPreviewDeletesTheShownPhotoOnTheServer() throws Exception {
        BlackListActivityTest.loggedIn(20041);
        for (String pic : Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png")) {
            // Both photos get state 1, the value that the review test below shows appearing in the
            // public listing as well as the own one.
            pages().album(20041).add(new JSONObject().put("pic", pic).put("state", 1));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the preview on index 1 (b.png) in type_edit mode. The 2/2 indicator then confirms
        // the second of two photos is shown.
        DMGT.openAlbumPreview(host, new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png")), 1, "type_edit", 20041);
        UserAlbumPreviewActivity page = Robolectric.buildActivity(UserAlbumPreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("2/2", page.indicatorView.getText().toString());

        // In edit mode a dialog with a delete button is already up after setup. Deleting removes
        // the shown photo b.png, so a.png must be the one left on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del).performClick();
        assertTrue(StartedApp.waitFor(() -> pages().album(20041).size() == 1));
        assertEquals("http://127.0.0.1/a.png", pages().album(20041).get(0).optString("pic"));
        // The adapter and indicator change only after the delete call returns, so both are waited
        // for before 1/1 is read.
        assertTrue(StartedApp.waitFor(() -> page.adapter.getCount() == 1));
        assertEquals("1/1", page.indicatorView.getText().toString());
    }

    @Test
    public void aDecorateExchangeSpendsTheLuckyPointsShown() {
        BlackListActivityTest.loggedIn(20042);
        // 60 points are seeded. The exchange at position 1 must grant decorate 701 and leave 10,
        // so it costs 60 - 10 = 50.
        pages().points(20042).set(60);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MineExchangeActivity.Companion.start(host);
        Activity page = Robolectric.buildActivity(MineExchangeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView lucky = page.findViewById(R.id.tvLuckyCount);
        assertTrue(StartedApp.waitFor(() -> "60".contentEquals(lucky.getText())));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The list must hold all three exchange items from the server before it is laid out and
        // clicked.
        assertTrue(StartedApp.waitFor(() -> list.getAdapter().getItemCount() == 3));

        // Measuring and laying out by hand gives the list bound view holders. Without this,
        // findViewHolderForAdapterPosition(1) would have no holder to click.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivConvert).performClick();
        assertTrue(StartedApp.waitFor(() -> pages().decorates(20042).contains(701)));
        assertEquals(10, pages().points(20042).get());
    }

    @Test
    public void theHammerExchangeShowsThePointsLeft() {
        BlackListActivityTest.loggedIn(20046);
        pages().points(20046).set(25);
        // Built without an intent, so the page is checked when opened with no extras.
        Activity page = Robolectric.buildActivity(MineExchangeActivity.class).setup().get();
        TextView lucky = page.findViewById(R.id.tvLuckyCount);
        assertTrue(StartedApp.waitFor(() -> "25".contentEquals(lucky.getText())));
        page.findViewById(R.id.ivCovertHoe).performClick();
        // From 25 seeded points to 5 left means 20 points spent for the 2 hammers the server then
        // records.
        assertTrue(StartedApp.waitFor(() -> "5".contentEquals(lucky.getText())));
        assertEquals(2, pages().hammers(20046));
    }

    @Test
    public void aPhotoUnderReviewShowsInTheOwnAlbumOnly() throws Exception {
        StartedApp.loggedIn(20047);
        pages().album(20047).add(new JSONObject().put("pic", "http://127.0.0.1/ok.png").put("state", 1));
        pages().album(20047).add(new JSONObject().put("pic", "http://127.0.0.1/new.png").put("state", 0));
        // A CopyOnWriteArrayList lets the presenter's callback add sizes while the test thread
        // polls size() from another thread.
        java.util.List<Integer> sizes = new java.util.concurrent.CopyOnWriteArrayList<>();
        AlbumPresenter presenter = new AlbumPresenter(new EmptyAlbumCallback() {
            @Override
            public void onAlbumLoaded(ArrayList<AlbumItem> pics) {
                sizes.add(pics.size());
            }
        });
        // With false only the state 1 photo comes back, giving size 1; with true both do, giving
        // 2. So this flag decides whether the state 0 photo is listed.
        presenter.loadAlbum(20047, false);
        assertTrue(StartedApp.waitFor(() -> sizes.size() == 1));
        presenter.loadAlbum(20047, true);
        assertTrue(StartedApp.waitFor(() -> sizes.size() == 2));
        assertEquals(Arrays.asList(1, 2), sizes);
    }

    @Test
    public void thePosterShowsTheUserFromTheServer() throws Exception {
        // Viewer 20043 opens the poster of 20044, so the nickname checked belongs to the user
        // whose poster is shown, not to the viewer.
        ProfileEndpoints server = BlackListActivityTest.loggedIn(20043);
        server.profile(20044).put("nickname", "海报主");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openPosterShare(host, 20044);
        Activity page = Robolectric.buildActivity(UserPosterShareActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.tv_user_head_name);
        assertTrue(StartedApp.waitFor(() -> "海报主".contentEquals(name.getText())));
    }

    @Test
    public void thePosterPulledDownFromAButtonStretchesByThePullAlone() throws Exception {
        BlackListActivityTest.loggedIn(20048).profile(20049).put("nickname", "拉伸");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openPosterShare(host, 20049);
        Activity page = Robolectric.buildActivity(UserPosterShareActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.tv_user_head_name);
        assertTrue(StartedApp.waitFor(() -> "拉伸".contentEquals(name.getText())));
        View scroll = page.findViewById(R.id.scroll_view);
        int[] at = {0, 0}; // y, time (slow, so that no fling follows)
        // Each call adds 1000 ms to the event time before creating the event, while downTime stays
        // 0 and x stays 160. The y value comes from at[0].
        IntConsumer touch = action -> scroll.dispatchTouchEvent(MotionEvent.obtain(0, at[1] += 1000, action, 160, at[0], 0));
        // the poster is scrolled up on its picture until the gift section's button shows, then let go
        at[0] = 350;
        touch.accept(MotionEvent.ACTION_DOWN);
        // Steps y from 330 down to -110 by 20 px, which is 23 moves covering 460 px from the 350
        // start. This scrolls the content up.
        for (at[0] -= 20; at[0] >= -110; at[0] -= 20) {
            touch.accept(MotionEvent.ACTION_MOVE);
        }
        touch.accept(MotionEvent.ACTION_UP);
        // pulled down from that button back to the top and 40 px beyond it: the picture grows by half of those 40 px
        at[0] = page.findViewById(R.id.view_user_gift).findViewById(R.id.ll_extra).getTop() + page.findViewById(R.id.view_user_gift).getTop() - scroll.getScrollY() + 20;
        touch.accept(MotionEvent.ACTION_DOWN);
        // beyond grows only after a move that leaves scrollY at 0. The loop ends after the third
        // move made while already at the top, or after 60 moves in all, whichever comes first.
        for (int beyond = 0, moves = 0; beyond < 3 && moves < 60; beyond += scroll.getScrollY() == 0 ? 1 : 0, moves++) {
            at[0] += 20;
            touch.accept(MotionEvent.ACTION_MOVE);
        }
        int width = page.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width + 10, page.findViewById(R.id.user_home_viewpager_default).getLayoutParams().width);
    }

    @Test
    public void theProviderHandsOutTheSessionUser() throws Exception {
        BlackListActivityTest.loggedIn(20045);
        // ContentResolver.call on the provider authority with method GET_USER and no arg or
        // extras.
        Bundle answer = RuntimeEnvironment.getApplication().getContentResolver()
                .call(Uri.parse("content://com.quavatro.cyvozo.EXPOSE.UserProvider"), "GET_USER", null, null);
        // The answer holds the user as Base64 of UTF-8 JSON bytes under data. Undoing both layers
        // gives the session user's fields.
        JSONObject user = new JSONObject(new String(Base64.decode(answer.getByteArray("data"), Base64.DEFAULT), "UTF-8"));
        assertEquals(20045, user.getInt("id"));
    }

    @Test
    public void theShareClickHandsThePosterToTheShareSender() throws Exception {
        BlackListActivityTest.loggedIn(20046).profile(20047).put("nickname", "分享海报的人");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openPosterShare(host, 20047);
        UserPosterShareActivity page = Robolectric.buildActivity(UserPosterShareActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.tv_user_head_name);
        assertTrue(StartedApp.waitFor(() -> "分享海报的人".contentEquals(name.getText())));
        // The QQ share click must render the poster first, so the bitmap has a nonzero height by
        // the time the click returns.
        page.findViewById(R.id.ll_qq).performClick();
        assertTrue(((UserPosterShareView) page.currentView).posterBitmap.getHeight() > 0);
        // the QQ stand-in gets the poster saved as a file and answers "not installed"; the page's QQ handler shows the failure
        assertTrue(com.ixvivo.starstar.wxapi.WXPayEntryActivityTest.toastSays(page.getString(R.string.a4q)));
    }
}
