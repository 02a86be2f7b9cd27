/*
 * Drives another user's home page and the follow/fans page against the StandInServer. Most tests
 * log a viewer in through BlackListActivityTest.loggedIn, which returns ProfileEndpoints for
 * seeding profiles, follows and blacklists. Other tests seed skill cards, super admins or rooms
 * through further endpoint groups. Each page is opened via DMGT from a bare host activity, built
 * from the recorded intent, and polled until server data shows. The shows helper is the view tree
 * text search that several of these waits share.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.network.cache.HttpCache;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.AudioEndpoints;
import com.ixvivo.starstar.standin.MineEndpoints;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.RoomEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.account.ui.view.UserRelationshipView;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.business.room.popup.MoreView;
import com.quavatro.cyvozo.business.user.blacklist.ui.BlackListActivityTest;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.user.skill.activity.SkillEditActivity;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Another user's home page as DMGT.openUserHome opens it (the user the server holds, a super admin's manage button), and the follow/fans page of the user counts (DMGT.openUserRelationship). */
@RunWith(RobolectricTestRunner.class)
public class OtherUserHomeActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void showsTheUsersNickname() throws Exception {
        // The returned endpoints seed the profile of the visited user 20022, separate from the
        // viewer 20021.
        ProfileEndpoints server = BlackListActivityTest.loggedIn(20021);
        server.profile(20022).put("nickname", "远方的星");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openUserHome(host, 20022);
        Activity page = Robolectric.buildActivity(OtherUserHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // shows searches the whole decor view tree, so the check does not depend on which view
        // holds the nickname.
        assertTrue(StartedApp.waitFor(() -> shows(page.getWindow().getDecorView(), "远方的星")));
    }

    @Test
    public void onesOwnHomeShowsOnesSkillCardWhichOpensItsEdit() throws Exception {
        BlackListActivityTest.loggedIn(20031);
        ((MineEndpoints) StandInServer.start().state.get("mine")).skillCardsOf(20031).add(new JSONObject().put("id", 501)
                .put("name", "王者荣耀").put("explain", "带你上分带你上分").put("images", new JSONArray().put("http://127.0.0.1/s/1.png")).put("status", 2));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 20031 is the logged-in user, so this opens one's own home, where the seeded skill card
        // is expected.
        DMGT.openUserHome(host, 20031);
        OtherUserHomeActivity page = Robolectric.buildActivity(OtherUserHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // the card is laid out in the skill card view (a ConstraintLayout), and a tap on it edits it
        RecyclerView cards = page.skillCardView.findViewById(R.id.recyclerView);
        // isShown is true only when every ancestor is visible too, so this checks that the skill
        // card section is really on screen, not just filled.
        assertTrue(StartedApp.waitFor(() -> cards.getChildCount() == 1 && page.skillCardView.isShown()));
        cards.getChildAt(0).performClick();
        // Tapping one's own card must start SkillEditActivity straight from the home page.
        assertEquals(SkillEditActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSuperAdminsManageButtonOpensTheUserManager() throws Exception {
        BlackListActivityTest.loggedIn(20023);
        RoomEndpoints.of(StandInServer.start()).addSuperAdmin(20023);
        HttpCache.clear(); // as in a new process: the super check is cached by its URL alone, an earlier test's user's answer

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 20024 is a user other than the admin 20023, and the manage URL must carry that visited
        // id as targetUid.
        DMGT.openUserHome(host, 20024);
        Activity page = Robolectric.buildActivity(OtherUserHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View manage = page.findViewById(R.id.super_admin_mgr_user);
        assertTrue(StartedApp.waitFor(() -> manage.getVisibility() == View.VISIBLE));
        manage.performClick();
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(InKeWebActivity.class.getName(), sent.getComponent().getClassName());
        // The web page parameters travel as a Serializable WebKitParam under WEBKIT_PARAMS.
        assertTrue(((WebKitParam) sent.getSerializableExtra("WEBKIT_PARAMS")).getUrl().contains("targetUid=20024"));
        HttpCache.clear(); // this user's answer stays with this test
    }

    @Test
    public void theFansCountOpensTheFansPageWithMyFans() throws Exception {
        ProfileEndpoints server = BlackListActivityTest.loggedIn(20025);
        server.profile(20026).put("nickname", "追星的人");
        // The follow from 20026 to 20025 makes 20026 the viewer's single fan, whose nickname the
        // row below must show.
        server.addFollow(20026, 20025);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // uc with fans_type must open the pager on the fans tab, which is item 1.
        DMGT.openUserRelationship(host, "uc", "fans_type");
        Activity page = Robolectric.buildActivity(UserRelationshipActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        UserRelationshipView pages = StartedApp.first(page.getWindow().getDecorView(), UserRelationshipView.class);
        assertEquals(1, pages.viewPager.getCurrentItem());
        // The fans adapter is created only after the server answers, so the null check comes
        // before the count.
        assertTrue(StartedApp.waitFor(() -> pages.fansItemView.adapter != null && pages.fansItemView.adapter.getItemCount() == 1));
        // the row as the list binds it (the generated layout leaves the pager no height to lay rows out in)
        RecyclerView rows = pages.fansItemView.recyclerView;
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(row, 0);
        assertEquals("追星的人", ((TextView) row.itemView.findViewById(R.id.tv_username)).getText().toString());
    }

    /**
     * Depth-first search for a TextView whose text contains the given text. It returns true on the
     * first match and false when no view in the tree matches; views that are neither text nor
     * groups are skipped.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theMoreMenuBlacklistsTheUserOnceConfirmed() throws Exception {
        ProfileEndpoints server = BlackListActivityTest.loggedIn(20027);
        server.profile(20028).put("nickname", "夜航船");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openUserHome(host, 20028);
        Activity page = Robolectric.buildActivity(OtherUserHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(StartedApp.waitFor(() -> shows(page.getWindow().getDecorView(), "夜航船")));
        page.findViewById(R.id.iv_home_page_more).performClick();
        // The more menu opens as a dialog, and StartedApp.first finds the MoreView inside its
        // window.
        MoreView menu = StartedApp.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), MoreView.class);
        // the second row blacklists, once the question that follows is confirmed
        assertEquals("拉黑", menu.listView.getAdapter().getItem(1));
        // performItemClick takes no view, with position 1 and id 1. Row 1 is the blacklist row
        // checked above, and clicking it raises the confirm question.
        menu.listView.performItemClick(null, 1, 1);
        ((InkeDialogTwoButton) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // Server-side check that 20028 is now on viewer 20027's blacklist.
        assertTrue(StartedApp.waitFor(() -> server.blacklist(20027).contains(20028)));
        // the page keeps it: the menu now offers to take the user off the blacklist
        assertTrue(StartedApp.waitFor(() -> {
            // Each poll clicks more again and reads the newest dialog. The check passes once a
            // freshly opened menu offers to take the user off the blacklist in row 1.
            page.findViewById(R.id.iv_home_page_more).performClick();
            MoreView again = StartedApp.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), MoreView.class);
            return again != null && "解除拉黑".equals(again.listView.getAdapter().getItem(1));
        }));
    }

    @Test
    public void onesOwnInfoRefreshedLeavesThePageOnTheShownUser() throws Exception {
        ProfileEndpoints server = BlackListActivityTest.loggedIn(20033);
        server.profile(20034).put("nickname", "山那边");
        // The viewer follows 20034, which gives the shown user the one fan the header must count.
        server.addFollow(20033, 20034);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openUserHome(host, 20034);
        OtherUserHomeActivity page = Robolectric.buildActivity(OtherUserHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(StartedApp.waitFor(() -> shows(page.getWindow().getDecorView(), "山那边")));
        // the shown user's counts are in (one fan)
        assertTrue(StartedApp.waitFor(() -> "1".equals(page.headView.fansView.getText().toString())));
        // one's own info is fetched again, as a login does, and the page hears of it (50103)
        AtomicBoolean refreshed = new AtomicBoolean();
        // Fetches the viewer's own info. The error handler swallows failures, so a failed fetch
        // only leaves refreshed false and makes the wait fail.
        UserInfoCtrl.getUserInfo(null, 20033).subscribe(result -> refreshed.set(true), error -> { });
        assertTrue(StartedApp.waitFor(refreshed::get));
        // Runs the main looper so that UI work posted by the refresh is applied before the header
        // is checked.
        ShadowLooper.idleMainLooper();
        // the header keeps the shown user
        assertEquals("山那边", page.headView.nameView.getText().toString());
        // "more" still opens the shown user's menu, not one's own profile editor
        page.findViewById(R.id.iv_home_page_more).performClick();
        // No activity start at all: the more button must not open one's own profile editor.
        assertNull(shadowOf(page).getNextStartedActivity());
        MoreView menu = StartedApp.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), MoreView.class);
        assertEquals("拉黑", menu.listView.getAdapter().getItem(1));
    }

    @Test
    public void aUserInARoomShowsItOnHisHomePageAndATapOpensIt() throws Exception {
        // The visited user 20030 gets an avatar and a head frame; the frame is what the last
        // assertion checks.
        BlackListActivityTest.loggedIn(20029).profile(20030).put("avatar", "http://127.0.0.1/p.png").put("head_frame_url", "http://127.0.0.1/frame.png");
        AudioEndpoints audio = AudioEndpoints.of(StandInServer.start());
        // Room 7301 is hosted by 20030 with background 31. The room is expected to load that
        // background's picture from /bg/31.png.
        audio.openRoom("7301", 20030, "Host", "Night radio").put("bg", audio.addBackground(31, "Stars", 2));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openUserHome(host, 20030);
        Activity page = Robolectric.buildActivity(OtherUserHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View living = page.findViewById(R.id.rl_living_room);
        TextView where = page.findViewById(R.id.tv_living_room_msg);
        assertTrue(StartedApp.waitFor(() -> living.getVisibility() == View.VISIBLE && where.getText().toString().contains("Night radio")));
        living.performClick();
        // If no start arrives, waitFor returns false and room stays null, which fails the
        // assertion on the next line.
        Intent room = StartedApp.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null) ? shadowOf(page).getNextStartedActivity() : null;
        assertEquals(AudioRoomActivity.class.getName(), room.getComponent().getClassName());
        // the room's animated background fails to load (the stand-in has no SVGA decoder); the home page keeps the user's head frame
        StartedApp.boundLinkService();
        AudioRoomActivity opened = Robolectric.buildActivity(AudioRoomActivity.class, room).setup().get();
        // The fragment's background URL confirms that the room picked up background 31 from the
        // server.
        assertTrue(StartedApp.waitFor(() -> "http://127.0.0.1/bg/31.png".equals(opened.audioRoomFragment.bgPicUrl)));
        ShadowLooper.idleMainLooper();
        // The home page is still alive under the room, and its head frame view must stay visible
        // after the room's background failed to load.
        assertEquals(View.VISIBLE, ((UserHeadView) page.findViewById(R.id.iv_user_icon)).frameView.getVisibility());
    }
}
