/*
 * Runs the voice room screen end to end under Robolectric against one StandInServer shared by
 * every test in the class. Anything a test puts on the server, such as admins, duties, welcome
 * texts or VIP levels, can still be there in later tests. Each test seeds the server through the
 * endpoint helpers, then opens a room with openRoom. That helper logs in as user 1001 and follows
 * DMGT's route into AudioRoomActivity. The test then taps views and waits through
 * StartedApp.waitFor until server state or UI matches. Some helpers put a server route behind a
 * latch to fix the order of replies, and each puts the route back in a finally block. After each
 * test, the mic is left if a link is still running.
 */
package com.quavatro.cyvozo.business.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.AudioEndpoints;
import com.ixvivo.starstar.standin.GiftEndpoints;
import com.ixvivo.starstar.standin.HttpStandIn;
import com.ixvivo.starstar.standin.RoomEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomFragment;
import com.quavatro.cyvozo.business.audio.club.AudioClubManager;
import com.quavatro.cyvozo.business.audio.club.event.LinkModelChangeEvent;
import com.quavatro.cyvozo.business.audio.club.service.AudioLinkService;
import com.quavatro.cyvozo.business.game.bubble.ui.GameBubbleContainer;
import com.cyvozo.gift.prinolia.slider.gift.page.PrinoLiaPageView;
import com.quavatro.cyvozo.business.push.receiver.PushMsgReceiver;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.pk.RoomPkStep;
import com.quavatro.cyvozo.business.room.progress.dialog.ProgressGiftDetailDialog;
import com.quavatro.cyvozo.business.room.progress.dialog.ProgressGiftRankDialog;
import com.quavatro.cyvozo.business.room.progress.dialog.ProgressGiftReceiverRecordDialog;
import com.quavatro.cyvozo.business.room.progress.dialog.ProgressGiftRuleDialog;
import com.quavatro.cyvozo.business.room.pk.view.AudioPkRankDialog;
import com.quavatro.cyvozo.business.room.pk.view.OvertimeDrugDialog;
import com.quavatro.cyvozo.business.room.pk.view.PKConfigSettingDialog;
import com.quavatro.cyvozo.business.room.pk.view.PkExplainDialog;
import com.quavatro.cyvozo.business.room.roomcrowdmvp.view.CrowdDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.AdminDutyDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.AdminListDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.RoomVipConfigDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.RoomVipDeclareDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.RoomVipListDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.RoomUserSettingDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.KickPersonDialog;
import com.quavatro.cyvozo.business.room.welcome.ui.RoomWelcomeEnterEditDialog;
import com.quavatro.cyvozo.business.room.wish.view.GiftWishEditDialog;
import com.quavatro.cyvozo.business.room.wish.view.GiftWishGiftNumDialog;
import com.quavatro.cyvozo.business.room.wish.view.GiftWishReceiveRangeDialog;
import com.quavatro.cyvozo.business.room.wish.view.RoomWishSendDialog;
import com.quavatro.cyvozo.business.room.wish.viewmodel.GiftWishEditViewModel;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomClusterDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.meelivevideo.VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.music.playlist.PlaybackState;
import app.music.playlist.TrackItem;
import app.room.model.MessageDispatcher;
import app.room.pairs.TimedEntry;
import app.room.pk.PkRoomState;
import app.room.report.ReportReasonManager;

/** Part B's jobs inside a voice room opened as the program opens it (DMGT by room id). */
@RunWith(RobolectricTestRunner.class)
public class InRoomTest {

    /**
     * Started once for the whole class and never reset between tests. That is why most tests use a
     * room id of their own and clear or pick out what they added.
     */
    private static StandInServer server;
    /**
     * The link service bound by the latest openRoom. The music tests reach through it by
     * reflection to read what goes out on the mic.
     */
    private AudioLinkService linkService;
    private AudioRoomFragment openedRoom;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    /** Opens the room and waits for its first seat list, the last of its first replies. */
    private AudioRoomFragment openRoom(String liveId, int onlineUsers) throws Exception {
        // The host uid 2002 differs from the logged-in user 1001, so by default one enters as a
        // listener. Tests that need to be the host pass 1001 to the overload.
        return openRoom(liveId, onlineUsers, 2002);
    }

    private AudioRoomFragment openRoom(String liveId, int onlineUsers, long hostUid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every room is entered as user 1001, the uid that the tests' server seeds refer to
        // (hammers, welcome texts, gold, VIP).
        StartedApp.loggedIn(1001);
        // Returns the room's info JSON, so online_users is set before the entry asks for it.
        AudioEndpoints.of(server).openRoom(liveId, hostUid, "Host", "Room " + liveId).put("online_users", onlineUsers);
        linkService = StartedApp.boundLinkService();
        SeatLists seatLists = new SeatLists();
        // Registered before the route starts, so a seat list posted early during entry is still
        // counted.
        EventBus.getDefault().register(seatLists);
        DMGT.gotoRoomById(app, liveId, FromEntityConfig.INSTANCE.getRecommend());
        // DMGT only asks for the activity start. The test waits for that start, then builds
        // AudioRoomActivity itself from the recorded intent.
        StartedApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        AudioRoomActivity activity = Robolectric.buildActivity(AudioRoomActivity.class, started).setup().get();
        AudioRoomFragment room = activity.audioRoomFragment;
        // Entry counts as finished only when three things hold: the server sees the room
        // subscribed, the fragment reports its UI ready, and at least one seat list has been
        // posted. A wait that runs out fails the test here.
        assertTrue(StartedApp.waitFor(() -> server.conn.isSubscribed(liveId) && room.uiReady.get() && seatLists.count > 0));
        // Unregistered once entry is confirmed, so later seat lists do not keep feeding this
        // helper's counter.
        EventBus.getDefault().unregister(seatLists);
        return openedRoom = room;
    }

    /**
     * Takes oneself off the mic of the room the test left linked (a host sits there on entry), so its link's
     * keep-alive can't run on into the next test's room, whose own link it could end (one full run lost the
     * playlist test's link once, at random).
     */
    @After
    public void leaveTheMic() {
        // isLinking guards against tests that never took a seat or already stopped their own link.
        if (openedRoom != null && AudioClubManager.ins().isLinking()) {
            openedRoom.stopLink();
        }
    }

    /**
     * Opens the room and runs the checks while the stand-in holds back its answers to the room's own asks
     * for its info (each ask after the entry's): an answer taken once the room bar is built resets the bar's
     * count, which then only the room's count messages (not sent here) set again. The answers go through
     * afterwards and the room takes them before the test ends.
     */
    private void whileInfoRefreshHeld(String liveId, int onlineUsers, Consumer<AudioRoomFragment> checks) throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        AtomicInteger asks = new AtomicInteger();
        // Keeps the current handler so the wrapper can hand each ask on to it, and the finally
        // block can put it back.
        HttpStandIn.Endpoint info = server.http.endpoint("/api/live/info");
        server.route("/api/live/info", r -> {
            // Only asks for this room are counted. The entry's ask makes the count 1 and passes at
            // once. A later refresh makes it 2 or more and waits up to 20 seconds for the latch,
            // then is still answered.
            if (liveId.equals(r.param("id")) && asks.incrementAndGet() > 1) {
                held.await(20, TimeUnit.SECONDS);
            }
            return info.handle(r);
        });
        AudioRoomFragment room;
        LiveModel entered;
        try {
            room = openRoom(liveId, onlineUsers);
            // The model from the entry's answer. It is compared below to tell when a held answer
            // has been taken.
            entered = room.liveModel;
            checks.accept(room);
        } finally {
            // The route is restored before the latch is released, so any ask arriving after this
            // point is answered at once, without waiting.
            server.route("/api/live/info", info);
            held.countDown();
        }
        // Waits until a held answer has replaced the room's model, so none is still in flight when
        // the next test opens its own room.
        StartedApp.waitFor(() -> room.liveModel != entered);
    }

    @Test
    public void theRoomBarShowsTheOnlineCount() throws Exception {
        // 12345 users are expected as text containing "1.2万", the count in units of ten thousand
        // to one decimal (12345 / 10000 = 1.2345).
        whileInfoRefreshHeld("7101", 12345, room -> assertTrue(StartedApp.waitFor(() -> room.roomUsersView != null
                && room.roomUsersView.onlineUsersText.getText().toString().contains("1.2万"))));
    }

    @Test
    public void theNoticeButtonShowsTheRoomsAnnouncement() throws Exception {
        AudioRoomFragment room = openRoom("7102", 1);
        // the host sets the room's announcement
        for (JSONObject live : AudioEndpoints.of(server).rooms()) {
            if ("7102".equals(live.optString("id"))) {
                live.put("announcement", "Sing one song each");
            }
        }
        // The button is found in the fragment's rootView, and the dialog then waits for the
        // announcement text to arrive.
        room.rootView.findViewById(com.ixvivo.starstar.R.id.btnNoticeEnter).performClick();
        assertTrue(StartedApp.waitFor(() -> room.noticeDialog.isShowing()
                && "Sing one song each".equals(room.noticeDialog.noticeText.getText().toString())));
    }

    @Test
    public void theOnlineCountOpensTheRoomsAudience() throws Exception {
        // The audience entry is added before the room opens, so the first audience ask already
        // returns it.
        RoomEndpoints.of(server).addAudience("7103", new JSONObject().put("id", 3003).put("nick", "Listener"));
        whileInfoRefreshHeld("7103", 1, room -> {
            // The bar's count must be above zero before the tap; with refreshes held, nothing
            // resets it during the test.
            assertTrue(StartedApp.waitFor(() -> room.roomUsersView != null && room.roomUsersView.roomUsersModel.onlineNum > 0));
            room.roomUsersView.onlineUsersText.performClick();
            CrowdDialog crowd = (CrowdDialog) ShadowDialog.getLatestDialog();
            // StartedApp.first finds the RecyclerView inside commonCrowView. The one row expected
            // is the single listener added for room 7103.
            RecyclerView list = StartedApp.first(crowd.commonCrowView, RecyclerView.class);
            assertTrue(StartedApp.waitFor(() -> list.getAdapter().getItemCount() == 1));
            // the list lays out the listener's row, with the name
            assertTrue(StartedApp.waitFor(() -> StartedApp.shows(list, "Listener")));
        });
    }

    @Test
    public void theAudienceListOpenedForAListenerShowsTheRoomsAudience() throws Exception {
        RoomEndpoints.of(server).addAudience("7180", new JSONObject().put("id", 3005).put("nick", "Hearer"));
        AudioRoomFragment room = openRoom("7180", 1);
        // as the room opens it for one of its audience
        CrowdDialog crowd = new CrowdDialog(room.getActivity(), "7180", true);
        // Shown directly, not through a room view, so the list's rows come only from the audience
        // added for room 7180.
        crowd.show();
        RecyclerView list = StartedApp.first(crowd.commonCrowView, RecyclerView.class);
        assertTrue(StartedApp.waitFor(() -> list.getAdapter().getItemCount() == 1));
    }

    @Test
    public void tappingAWelcomeOpensOnesWelcomeTexts() throws Exception {
        // The text is stored under user 1001, who opens the room, so it is one's own welcome text.
        RoomEndpoints.of(server).addWelcomeText(1001, "Welcome aboard");
        AudioRoomFragment room = openRoom("7104", 1);
        PublicMessage entered = new PublicMessage("7104");
        entered.fromUser = new UserModel(3003, "Newcomer", "");
        // onMessageAction on an entry message from user 3003 opens room.welcomeDialog, whose list
        // then loads one's texts.
        room.onMessageAction(entered, 3);
        RecyclerView texts = room.welcomeDialog.findViewById(com.quavatro.cyvozo.R.id.recyclerView);
        assertTrue(StartedApp.waitFor(() -> texts.getAdapter().getItemCount() == 1));
    }

    @Test
    public void theRoomsAdminListShowsItsAdmins() throws Exception {
        // The admin is registered for room 7106 only, so other rooms on the shared server do not
        // list them.
        RoomEndpoints.of(server).addAdmin("7106", new JSONObject().put("id", 3003).put("nick", "Keeper"));
        AudioRoomFragment room = openRoom("7106", 1);
        // opened as the room settings' admin entry opens it
        AdminListDialog admins = new AdminListDialog(room.getActivity());
        admins.show();
        // the admins page is laid out once the dialog shows
        assertTrue(StartedApp.waitFor(() -> StartedApp.first(admins.adminViewPager, RecyclerView.class) != null
                && StartedApp.first(admins.adminViewPager, RecyclerView.class).getAdapter().getItemCount() == 1));
    }

    @Test
    public void aBeatInTheBubbleGameSpendsOnesHammers() throws Exception {
        RoomEndpoints game = RoomEndpoints.of(server);
        game.openBubbleGame(1, 20, 10, 50);
        game.addHammers(1001, 1);
        // before is the count after one hammer is added, on top of whatever earlier tests left on
        // the shared server.
        int before = game.hammers(1001);
        AudioRoomFragment room = openRoom("7105", 1);
        // the entry takes taps once the entry check, the config and the first hammer count have answered
        assertTrue(StartedApp.waitFor(() -> room.gameEnterView.hasOnClickListeners() && room.gameBubbleView.config != null
                && room.gameBubbleView.hammers == before));
        game.addHammers(1001, 5); // a confession earns hammers while the room is open
        // The tap is made only after the server gained 5 hammers, so the panel's own count ask
        // must show the new total.
        room.gameEnterView.performClick();
        GameBubbleContainer panel = room.gameBubbleView.container;
        // the opened panel asks for the count again
        assertTrue(StartedApp.waitFor(() -> panel.hammerCountText.getText().toString().trim().equals(String.valueOf(before + 5))));
        // Asks for three hits. With before = 1, adding 5 gives 6, and three hits leave 3, that is
        // before + 2. Both the server and the panel must show that total.
        panel.comboCountInput.setText("3");
        panel.comboStartButton.performClick();
        assertTrue(StartedApp.waitFor(() -> game.hammers(1001) == before + 2
                && panel.hammerCountText.getText().toString().trim().equals(String.valueOf(before + 2))));
    }

    @Test
    public void aSuperAdminsCardOpensTheUserManager() throws Exception {
        RoomEndpoints.of(server).addSuperAdmin(1001);
        AudioRoomFragment room = openRoom("7107", 1);
        // The card is for user 3003, whose id later shows up in the manager page's address.
        room.showUserInfoDialog(new UserModel(3003, "Listener", ""), false);
        // The card is read back as the latest dialog Robolectric recorded.
        RoomUserInfoBaseDialog card = (RoomUserInfoBaseDialog) ShadowDialog.getLatestDialog();
        // the card asks whether its viewer is a super admin
        assertTrue(StartedApp.waitFor(() -> card.mcallText.getVisibility() == View.VISIBLE));
        // Cleared so the next started activity read below is the one the tap starts, not one left
        // from entry.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        card.mcallText.performClick();
        Intent manager = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The web page must get the card user's id 3003 in its manageUser query.
        assertTrue(manager.getComponent().getClassName().equals(InKeWebActivity.class.getName())
                && ((WebKitParam) manager.getSerializableExtra("WEBKIT_PARAMS")).getUrl().contains("manageUser?targetUid=3003"));
    }

    @Test
    public void theHostsPkSetupTurnsTheRoomToPk() throws Exception {
        // One option value, 300, and one punishment, so the punishment list has a single row and
        // submit picks it.
        RoomEndpoints.of(server).openPk(List.of(300), List.of("Sing a song"));
        AudioRoomFragment room = openRoom("7108", 1);
        // opened as the music panel's PK entry opens it
        PKConfigSettingDialog setup = new PKConfigSettingDialog(room.getActivity(), PkRoomState.INSTANCE.getRound());
        setup.show();
        RecyclerView punishments = setup.findViewById(com.ixvivo.starstar.R.id.pkConfigPunishMenu).findViewById(com.ixvivo.starstar.R.id.rvConfigMenu);
        assertTrue(StartedApp.waitFor(() -> punishments.getAdapter().getItemCount() == 1));
        setup.findViewById(com.ixvivo.starstar.R.id.tvSubmit).performClick();
        // the server makes the room's PK ready and the room's seats turn to PK
        assertTrue(StartedApp.waitFor(() -> PkRoomState.INSTANCE.getPkStep() == RoomPkStep.Ready
                && room.pkSeatBackView != null && room.pkSeatBackView.getVisibility() == View.VISIBLE));
        // The punishment offered is the only one, so it is the one PkRoomState holds once the PK
        // is ready.
        assertEquals("Sing a song", PkRoomState.INSTANCE.getPunishment());
    }

    @Test
    public void aReportFromAUsersCardReachesTheServer() throws Exception {
        RoomEndpoints rooms = RoomEndpoints.of(server);
        // One reason, id "1" with text "Spam". It is the only row in the report list below.
        rooms.addReportReason("1", "Spam");
        AudioRoomFragment room = openRoom("7109", 1);
        // the reasons are loaded once, as the main page does at start
        ReportReasonManager.getInstance().loadAllReasons();
        // needsLoad(false) turning false marks the reasons as loaded. Without them, the list
        // opened below would have nothing to pick.
        assertTrue(StartedApp.waitFor(() -> !ReportReasonManager.getInstance().needsLoad(false)));
        // the more menu as a user card's report button opens it (the card itself keeps its super admin answer)
        RoomClusterDialog more = new RoomClusterDialog(room.getActivity(), new UserModel(3003, "Listener", ""), room.liveModel);
        more.show();
        more.findViewById(com.ixvivo.starstar.R.id.txt_report).performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(com.ixvivo.starstar.R.id.list_view);
        // Position 0 picks the single reason. No row view is passed, only the position and id.
        reasons.performItemClick(null, 0, 0);
        assertTrue(StartedApp.waitFor(() -> rooms.reports().size() == 1));
        JSONObject report = rooms.reports().get(0);
        // The report joins the room id, the reported user and the reason text, so the expected
        // value is "7109 3003 Spam".
        assertEquals("7109 3003 Spam", report.optString("id") + " " + report.optString("uid") + " " + report.optString("reason"));
    }

    @Test
    public void aPassedThroughPushPopsUpInTheRoom() throws Exception {
        AudioRoomFragment room = openRoom("7110", 1);
        // The push is handed in only once the room has its pop controller, whose state the check
        // below reads.
        assertTrue(StartedApp.waitFor(() -> room.popMsgController != null));
        // as the push SDK hands a pass-through message to the app's receiver
        new PushMsgReceiver().onPassThroughPush(room.getActivity(), InkePushType.JPUSH, new JSONObject().put("type", "msg")
                .put("taskid", "pop-7110").put("alert", new JSONObject().put("title", "Ann").put("body", "See you")).toString());
        assertTrue(StartedApp.waitFor(() -> room.popMsgController.isPopShowing()));
    }

    @Test
    public void aProgressGiftsBannerShowsItsProgress() throws Exception {
        // Progress gift activity 61 stands at 30 of 100, with a title and description.
        RoomEndpoints.of(server).addProgressGift(61, "Star climb", "Light the star together", 30, 100);
        AudioRoomFragment room = openRoom("7111", 1);
        // as the gift wall's progress banner opens it
        ProgressGiftDetailDialog.Companion.show(room.getChildFragmentManager(), 61);
        // The dialog fragment is added to the child fragment manager through a commit that runs
        // later, hence the wait before looking it up by type.
        assertTrue(StartedApp.waitFor(() -> !room.getChildFragmentManager().getFragments().isEmpty()));
        ProgressGiftDetailDialog detail = (ProgressGiftDetailDialog) room.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProgressGiftDetailDialog).findFirst().get();
        // its title from the activity, the gap from the gift's state
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(detail.getView(), "Star climb")
                && "70".equals(((TextView) detail.getView().findViewById(com.ixvivo.starstar.R.id.tvGap)).getText().toString())));
    }

    @Test
    public void aDutyChosenWhenMakingAnAdminReachesTheServer() throws Exception {
        RoomEndpoints rooms = RoomEndpoints.of(server);
        // Duty tag 5, named "Greeter", is offered by the server when making an admin.
        rooms.addAdminTag(5, "Greeter");
        AudioRoomFragment room = openRoom("7112", 1);
        // as a user's setting dialog opens it to make the user an admin
        AdminDutyDialog duty = new AdminDutyDialog(room.getActivity(), new UserModel(3003, "Listener", ""), 0, false);
        duty.show();
        RecyclerView duties = duty.findViewById(com.quavatro.cyvozo.R.id.rvDuty);
        // the server's duty and the plain one
        assertTrue(StartedApp.waitFor(() -> duties.getAdapter().getItemCount() == 2));
        // Row 0 is the server's duty. StartedApp.boundRow gives a bound holder whose item view can
        // be tapped.
        RecyclerView.ViewHolder greeter = StartedApp.boundRow(duties, 0);
        greeter.itemView.performClick();
        duty.findViewById(com.quavatro.cyvozo.R.id.tvSubmit).performClick();
        // The server must record tag 5 for user 3003 in room 7112.
        assertTrue(StartedApp.waitFor(() -> rooms.adminTagOf("7112", 3003) == 5));
    }

    @Test
    public void anAdminsDutyEditedFromTheAdminListReachesTheServer() throws Exception {
        RoomEndpoints rooms = RoomEndpoints.of(server);
        rooms.addAdminTag(6, "Timekeeper");
        // Makes 3004 an admin of room 7115 before entry, so the dialog edits an existing admin.
        rooms.addAdmin("7115", new JSONObject().put("id", 3004).put("nick", "Keeper"));
        AudioRoomFragment room = openRoom("7115", 1);
        // as an admin's row in the admin list opens it (admin mode)
        AdminDutyDialog duty = new AdminDutyDialog(room.getActivity(), new UserModel(3004, "Keeper", ""), 0, true);
        duty.show();
        RecyclerView duties = duty.findViewById(com.quavatro.cyvozo.R.id.rvDuty);
        // More than one row means at least one server duty is listed beside the plain one. Earlier
        // tests may have added duties to the shared server, and the row just before the plain one
        // is taken as tag 6.
        assertTrue(StartedApp.waitFor(() -> duties.getAdapter().getItemCount() > 1));
        int timekeeper = duties.getAdapter().getItemCount() - 2; // the server's duties, then the plain one
        RecyclerView.ViewHolder row = StartedApp.boundRow(duties, timekeeper);
        row.itemView.performClick();
        duty.findViewById(com.quavatro.cyvozo.R.id.tvSubmit).performClick();
        // The server must now hold tag 6 for admin 3004 in room 7115.
        assertTrue(StartedApp.waitFor(() -> rooms.adminTagOf("7115", 3004) == 6));
    }

    @Test
    public void aVipGivenToAUserJoinsTheRoomsVipListUntilRevoked() throws Exception {
        RoomEndpoints rooms = RoomEndpoints.of(server);
        // One VIP level "Gold" and one term of 30 labelled "30 days", so each setup list has a
        // single choice.
        rooms.addVipLevel(1, "Gold");
        rooms.addVipTerm(30, "30 days");
        AudioRoomFragment room = openRoom("7113", 1);
        // as the room settings' VIP entry opens the list and a user's setting dialog the VIP setup
        RoomVipListDialog list = new RoomVipListDialog(room.getActivity(), "7113");
        list.show();
        // "Gold(0)" is the level's name followed by how many users hold it in this room.
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(list.getWindow().getDecorView(), "Gold(0)")));
        RoomVipConfigDialog setup = new RoomVipConfigDialog(room.getActivity(), 3003, 0, 0);
        setup.show();
        RecyclerView terms = setup.findViewById(com.quavatro.cyvozo.R.id.vipConfigDurationMenu).findViewById(com.ixvivo.starstar.R.id.rvConfigMenu);
        // The terms adapter is set only once the terms load, hence the null check before counting.
        assertTrue(StartedApp.waitFor(() -> terms.getAdapter() != null && terms.getAdapter().getItemCount() == 1));
        // Submit grants the only level for the only term to user 3003, so the list's count goes
        // from 0 to 1.
        setup.findViewById(com.quavatro.cyvozo.R.id.tvSubmit).performClick();
        assertTrue(StartedApp.waitFor(() -> rooms.vipOf("7113", 3003) != null
                && StartedApp.shows(list.getWindow().getDecorView(), "Gold(1)")));
        // the user's row's revoke, confirmed
        View users = list.findViewById(com.quavatro.cyvozo.R.id.recyclerView);
        assertTrue(StartedApp.waitFor(() -> users.findViewById(com.quavatro.cyvozo.R.id.tvRepeal) != null));
        users.findViewById(com.quavatro.cyvozo.R.id.tvRepeal).performClick();
        // Confirms the dialog the revoke opens. The server then drops the VIP, and the count goes
        // back to 0.
        ShadowDialog.getLatestDialog().findViewById(com.quavatro.cyvozo.base.ui.R.id.btn_confirm).performClick();
        assertTrue(StartedApp.waitFor(() -> rooms.vipOf("7113", 3003) == null
                && StartedApp.shows(list.getWindow().getDecorView(), "Gold(0)")));
    }

    @Test
    public void theVipSetupsQuestionMarkShowsItsRules() throws Exception {
        // A rule with a heading and text; the text is what the declare dialog must show.
        RoomEndpoints.of(server).addVipRule("Who gives", "Only the host gives VIPs");
        AudioRoomFragment room = openRoom("7123", 1);
        RoomVipConfigDialog setup = new RoomVipConfigDialog(room.getActivity(), 3003, 0, 0);
        setup.show();
        // the rules open once the setup has them
        assertTrue(StartedApp.waitFor(() -> {
            // The tap is made again on every poll, because a tap before the rules are loaded opens
            // no dialog. The loop ends once the declare dialog is the latest one.
            setup.findViewById(com.quavatro.cyvozo.R.id.ivQuestion).performClick();
            return ShadowDialog.getLatestDialog() instanceof RoomVipDeclareDialog;
        }));
        View rules = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(rules, "Only the host gives VIPs")));
    }

    /** The host's wish setup as the music panel's wish entry opens it, once its setup is in. */
    private GiftWishEditDialog openWishSetup(AudioRoomFragment room) {
        // Counts the fragments before the dialog is added, so the new one is the entry at that
        // index once the count grows.
        int before = room.getActivity().getSupportFragmentManager().getFragments().size();
        GiftWishEditDialog.showDialog(room.getActivity().getSupportFragmentManager());
        assertTrue(StartedApp.waitFor(() -> room.getActivity().getSupportFragmentManager().getFragments().size() > before));
        GiftWishEditDialog setup = (GiftWishEditDialog) room.getActivity().getSupportFragmentManager().getFragments().get(before);
        // tvBtn turning enabled marks that the setup's data has arrived.
        assertTrue(StartedApp.waitFor(() -> setup.getView() != null && setup.getView().findViewById(com.ixvivo.starstar.R.id.tvBtn).isEnabled()));
        return setup;
    }

    /** Opens a choice dialog of the wish setup from its row and taps the item at the position in its list (its view tap, or the item itself). */
    private View openWishChoice(GiftWishEditDialog setup, int row, Class<?> choice, int list, int position, int tap) {
        setup.getView().findViewById(row).performClick();
        // The choice dialog is a child of the setup and must have its view before its list can be
        // read.
        assertTrue(StartedApp.waitFor(() -> setup.getChildFragmentManager().getFragments().stream().anyMatch(f -> choice.isInstance(f) && f.getView() != null)));
        View dialog = setup.getChildFragmentManager().getFragments().stream().filter(choice::isInstance).findFirst().get().getView();
        RecyclerView items = dialog.findViewById(list);
        RecyclerView.ViewHolder item = StartedApp.boundRow(items, position);
        (tap == View.NO_ID ? item.itemView : item.itemView.findViewById(tap)).performClick();
        return dialog;
    }

    /** Adds a photo from the album to the wish setup's reward, as its upload area takes it, once uploaded. */
    private void addWishPhoto(AudioRoomFragment room, GiftWishEditDialog setup) throws Exception {
        // Storage permission is granted so the album option can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.permission2.AlertDialogUtils.storage);
        setup.getView().findViewById(com.ixvivo.starstar.R.id.clImageUpload).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ixvivo.starstar.R.id.btn_photoalbum).performClick();
        // Captures the album pick started for a result, so a result can be delivered back to it.
        Intent pick = shadowOf(room.getActivity()).getNextStartedActivityForResult().intent;
        java.io.File photo = new java.io.File(room.getActivity().getCacheDir(), "wish.png");
        // A blank 40×30 PNG written to the cache directory serves as the picked photo.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(room.getActivity()).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // ViewModelProvider on the same dialog returns its existing view model, so this reads the
        // setup's own state, not a fresh one.
        GiftWishEditViewModel wish = new ViewModelProvider(setup).get(GiftWishEditViewModel.class);
        // One image in the list means the picked photo has been uploaded and taken in.
        assertTrue(StartedApp.waitFor(() -> wish.getRewardImages().getValue() != null && wish.getRewardImages().getValue().size() == 1));
    }

    @Test
    public void aWishTheHostSetsUpAndPublishesOpensInTheRoom() throws Exception {
        // Host uid 1001 is the logged-in user, so one is the room's host and may set up a wish.
        AudioRoomFragment room = openRoom("7127", 1, 1001);
        GiftWishEditDialog setup = openWishSetup(room);
        // the gift from the room's gift wall in its selection dialog
        setup.getView().findViewById(com.ixvivo.starstar.R.id.clGiftSelect).performClick();
        assertTrue(StartedApp.waitFor(() -> setup.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null)));
        // The gift selection is the setup's first child fragment.
        View gifts = setup.getChildFragmentManager().getFragments().get(0).getView();
        assertTrue(StartedApp.waitFor(() -> StartedApp.first(gifts, PrinoLiaPageView.class) != null
                && StartedApp.first(gifts, PrinoLiaPageView.class).recyclerView.getAdapter().getItemCount() > 1));
        RecyclerView page = StartedApp.first(gifts, PrinoLiaPageView.class).recyclerView;
        // the wall comes with its first gift chosen; the second is tapped
        RecyclerView.ViewHolder gift = StartedApp.boundRow(page, 1);
        gift.itemView.performClick();
        gifts.findViewById(com.quavatro.cyvozo.R.id.tvSubmit).performClick();
        GiftWishEditViewModel wish = new ViewModelProvider(setup).get(GiftWishEditViewModel.class);
        // The gift at row 1 must be named "Heart"; getFirst is the name part of the pair the view
        // model holds.
        assertEquals("Heart", wish.getGiftInfo().getValue().getFirst());
        // the count (10, the list's second) and the host's seat (the first), each in its dialog
        View count = openWishChoice(setup, com.ixvivo.starstar.R.id.clGiftNumSelect, GiftWishGiftNumDialog.class, com.quavatro.cyvozo.R.id.rvNum, 1, View.NO_ID);
        count.findViewById(com.quavatro.cyvozo.R.id.tvConfirm).performClick();
        View seats = openWishChoice(setup, com.ixvivo.starstar.R.id.clReceiveRange, GiftWishReceiveRangeDialog.class,
                com.quavatro.cyvozo.R.id.rvReceiveRange, 0,
                com.quavatro.cyvozo.R.id.tvMikePos);
        seats.findViewById(com.quavatro.cyvozo.R.id.tvConfirm).performClick();
        // Count row 1 must give 10, and seat row 0 must give seat 1, as the two asserts fix them.
        assertEquals(10, (int) wish.getSelectedPrice().getValue().getFirst());
        assertEquals(List.of(1), wish.getSlots().getValue());
        ((TextView) setup.getView().findViewById(com.ixvivo.starstar.R.id.etReward)).setText("A song for all");
        // a photo from the album for the reward, uploaded
        addWishPhoto(room, setup);
        // Publishing uploads nothing more, since the photo is already in, and the setup closes
        // itself.
        setup.getView().findViewById(com.ixvivo.starstar.R.id.tvBtn).performClick();
        assertTrue(StartedApp.waitFor(() -> !setup.isAdded()));
        // opened again, it holds the saved photo and publishes the saved wish, and the seats show its button
        GiftWishEditDialog saved = openWishSetup(room);
        // The reopened setup must list exactly the image list saved by the first publish.
        assertEquals(wish.getRewardImages().getValue(), new ViewModelProvider(saved).get(GiftWishEditViewModel.class).getRewardImages().getValue());
        saved.getView().findViewById(com.ixvivo.starstar.R.id.tvBtn).performClick();
        // The button is looked up once and then waited on, since its visibility changes but the
        // view stays.
        View wishButton = room.seatLinkLayout.findViewById(com.ixvivo.starstar.R.id.btnWishEnter);
        assertTrue(StartedApp.waitFor(() -> wishButton.getVisibility() == View.VISIBLE));
    }

    @Test
    public void theWishButtonShowsTheRoomsWish() throws Exception {
        // Room 7114's wish: text, gift 8 "Rose", the figures 10 and 3, and seat 1.
        RoomEndpoints.of(server).openWish("7114", "Roses for the host", 8, "Rose", 10, 3, List.of(1));
        AudioRoomFragment room = openRoom("7114", 1);
        // the seats show the button once the room's wish state is in
        assertTrue(StartedApp.waitFor(() -> room.seatLinkLayout.findViewById(com.ixvivo.starstar.R.id.btnWishEnter) != null
                && room.seatLinkLayout.findViewById(com.ixvivo.starstar.R.id.btnWishEnter).getVisibility() == View.VISIBLE));
        room.seatLinkLayout.findViewById(com.ixvivo.starstar.R.id.btnWishEnter).performClick();
        assertTrue(StartedApp.waitFor(() -> room.getActivity().getSupportFragmentManager().findFragmentByTag("RoomWishSend") != null));
        RoomWishSendDialog wish = (RoomWishSendDialog) room.getActivity().getSupportFragmentManager().findFragmentByTag("RoomWishSend");
        // "30" equals 10 × 3, the same two figures that cost 30 gold in the gift-sending test.
        assertTrue(StartedApp.waitFor(() -> wish.getView() != null && StartedApp.shows(wish.getView(), "Roses for the host")
                && StartedApp.shows(wish.getView(), "30")));
    }

    @Test
    public void theHostForbidsAUserToSpeakFromTheUsersSettings() throws Exception {
        // Host is 1001, so one owns the room and the user settings offer the ban.
        AudioRoomFragment room = openRoom("7116", 1, 1001);
        // as a user card's admin entry opens it in one's own room
        DMGT.showUserSettingDialog(room.getActivity(), new UserModel(3003, "Listener", ""));
        RoomUserSettingDialog settings = (RoomUserSettingDialog) ShadowDialog.getLatestDialog();
        // This text view leads to a confirmation, and its right button applies the ban on the
        // server.
        settings.reportOrFbChatText.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ixvivo.starstar.R.id.btn_dialog_right).performClick();
        assertTrue(StartedApp.waitFor(() -> RoomEndpoints.of(server).isForbidden("7116", 3003)));
        // opened again, it offers to lift the ban
        DMGT.showUserSettingDialog(room.getActivity(), new UserModel(3003, "Listener", ""));
        RoomUserSettingDialog again = (RoomUserSettingDialog) ShadowDialog.getLatestDialog();
        // isForbidden reflects the server's ban, read again when the dialog is reopened.
        assertTrue(StartedApp.waitFor(() -> again.isForbidden));
    }

    @Test
    public void aTimedKickOutLeavesTheRoomFromItsDialog() throws Exception {
        AudioRoomFragment room = openRoom("7117", 1);
        // as the room manager posts a force-out that carries a remaining time
        de.greenrobot.event.EventBus.getDefault().post(new TimedEntry("Kicked out for a while", 60));
        KickPersonDialog kick = (KickPersonDialog) ShadowDialog.getLatestDialog();
        assertEquals("Kicked out for a while", kick.hintView.getText().toString());
        // Cleared so the peek below sees only the activity started by leaving.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        kick.leaveView.performClick();
        // Leaving must both finish the room activity and start another activity.
        assertTrue(StartedApp.waitFor(() -> room.getActivity().isFinishing()
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
    }

    @Test
    public void aProgressGiftsTopGiversOpenItsRank() throws Exception {
        RoomEndpoints rooms = RoomEndpoints.of(server);
        rooms.addProgressGift(62, "Moon climb", "Light the moon together", 30, 100);
        // Giver 3003 with 20 ranks above user 1001 with 10, so one's own place shows "2".
        rooms.addProgressGiftGiver(62, new JSONObject().put("uid", 3003).put("nick", "Giver"), 20);
        rooms.addProgressGiftGiver(62, new JSONObject().put("uid", 1001).put("nick", "me"), 10);
        AudioRoomFragment room = openRoom("7118", 1);
        ProgressGiftDetailDialog.Companion.show(room.getChildFragmentManager(), 62);
        assertTrue(StartedApp.waitFor(() -> !room.getChildFragmentManager().getFragments().isEmpty()));
        ProgressGiftDetailDialog detail = (ProgressGiftDetailDialog) room.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProgressGiftDetailDialog).findFirst().get();
        assertTrue(StartedApp.waitFor(() -> detail.getView() != null));
        detail.getView().findViewById(com.ixvivo.starstar.R.id.vTopThreeRank).performClick();
        assertTrue(StartedApp.waitFor(() -> room.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProgressGiftRankDialog)));
        ProgressGiftRankDialog rank = (ProgressGiftRankDialog) room.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProgressGiftRankDialog).findFirst().get();
        // the givers, most first, and one's own place
        assertTrue(StartedApp.waitFor(() -> rank.getView() != null
                && ((RecyclerView) rank.getView().findViewById(com.ixvivo.starstar.R.id.rvRank)).getAdapter().getItemCount() == 2
                && "2".equals(((TextView) rank.getView().findViewById(com.ixvivo.starstar.R.id.tvRank)).getText().toString())));
    }

    @Test
    public void aProgressGiftsRewardReceivedShowsInTheRecord() throws Exception {
        RoomEndpoints rooms = RoomEndpoints.of(server);
        // Progress 100 of 100 and a reward of 50, so the activity has a reward due.
        rooms.addProgressGift(63, "Sun climb", "Light the sun together", 100, 100);
        rooms.addProgressGiftReward(63, "Sun frame", 50);
        AudioRoomFragment room = openRoom("7119", 1);
        ProgressGiftDetailDialog.Companion.show(room.getChildFragmentManager(), 63);
        assertTrue(StartedApp.waitFor(() -> !room.getChildFragmentManager().getFragments().isEmpty()));
        ProgressGiftDetailDialog detail = (ProgressGiftDetailDialog) room.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProgressGiftDetailDialog).findFirst().get();
        // the receive button takes taps once the activity says a reward is due
        assertTrue(StartedApp.waitFor(() -> detail.getView() != null && detail.getView().findViewById(com.ixvivo.starstar.R.id.tvReceive).isSelected()));
        detail.getView().findViewById(com.ixvivo.starstar.R.id.tvReceive).performClick();
        // Selection clearing marks the reward taken. The record then lists that single receipt.
        assertTrue(StartedApp.waitFor(() -> !detail.getView().findViewById(com.ixvivo.starstar.R.id.tvReceive).isSelected()));
        detail.getView().findViewById(com.ixvivo.starstar.R.id.ivRecord).performClick();
        assertTrue(StartedApp.waitFor(() -> room.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProgressGiftReceiverRecordDialog)));
        ProgressGiftReceiverRecordDialog record = (ProgressGiftReceiverRecordDialog) room.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProgressGiftReceiverRecordDialog).findFirst().get();
        assertTrue(StartedApp.waitFor(() -> record.getView() != null
                && ((RecyclerView) record.getView().findViewById(com.ixvivo.starstar.R.id.rvRecord)).getAdapter().getItemCount() == 1));
    }

    @Test
    public void aWelcomeTextAddedInTheEditDialogJoinsOnesTexts() throws Exception {
        // one's texts as only this test leaves them
        RoomEndpoints.of(server).clearWelcomeTexts(1001);
        // A single text, so the list starts with one row before the edit adds a second.
        RoomEndpoints.of(server).addWelcomeText(1001, "Hello there");
        AudioRoomFragment room = openRoom("7120", 1);
        PublicMessage entered = new PublicMessage("7120");
        entered.fromUser = new UserModel(3003, "Newcomer", "");
        room.onMessageAction(entered, 3);
        RecyclerView texts = room.welcomeDialog.findViewById(com.quavatro.cyvozo.R.id.recyclerView);
        assertTrue(StartedApp.waitFor(() -> texts.getAdapter().getItemCount() == 1));
        // the manage entry shows the add button, which opens the edit dialog
        room.welcomeDialog.findViewById(com.quavatro.cyvozo.R.id.tvManager).performClick();
        room.welcomeDialog.findViewById(com.quavatro.cyvozo.R.id.ivAdd).performClick();
        RoomWelcomeEnterEditDialog edit = (RoomWelcomeEnterEditDialog) ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(com.quavatro.cyvozo.R.id.etEdit)).setText("Good to see you");
        // Saving goes to the server, and the list reloads to 2 rows.
        edit.findViewById(com.quavatro.cyvozo.R.id.btnSave).performClick();
        try {
            assertTrue(StartedApp.waitFor(() -> texts.getAdapter().getItemCount() == 2));
        } finally {
            // Cleared again so the shared server keeps none of this test's texts for later tests.
            RoomEndpoints.of(server).clearWelcomeTexts(1001);
        }
    }

    @Test
    public void aProgressGiftsQuestionMarkShowsItsRule() throws Exception {
        RoomEndpoints.of(server).addProgressGift(64, "Sky climb", "Light the sky together", 10, 100);
        // The rule text is what the rule dialog opened from the question mark must show.
        RoomEndpoints.of(server).setProgressGiftRule(64, "Every gift counts once");
        AudioRoomFragment room = openRoom("7121", 1);
        ProgressGiftDetailDialog.Companion.show(room.getChildFragmentManager(), 64);
        assertTrue(StartedApp.waitFor(() -> !room.getChildFragmentManager().getFragments().isEmpty()));
        ProgressGiftDetailDialog detail = (ProgressGiftDetailDialog) room.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProgressGiftDetailDialog).findFirst().get();
        // the rule comes with the activity, whose title shows once it is in
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(detail.getView(), "Sky climb")));
        detail.getView().findViewById(com.ixvivo.starstar.R.id.ivQuestion).performClick();
        assertTrue(StartedApp.waitFor(() -> room.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProgressGiftRuleDialog
                && f.getView() != null && StartedApp.shows(f.getView(), "Every gift counts once"))));
    }

    @Test
    public void theRoomsWishAndVipMessagesReachTheRoom() throws Exception {
        AudioRoomFragment room = openRoom("7122", 1);
        // An hl_vip message addressed to user 1001 sets RoomManager's VIP verify value to "gold".
        server.pushRoomMessage("7122", new JSONObject().put("tp", "hl_vip").put("to_uid", 1001).put("vip_flag", "gold"));
        assertTrue(StartedApp.waitFor(() -> "gold".equals(com.quavatro.cyvozo.business.room.model.manager.RoomManager.ins().getRoomVipVerify())));
        // the host opens a wish: the seats show its button
        server.pushRoomMessage("7122", new JSONObject().put("tp", "wish_status").put("is_open", 1));
        View wishButton = room.seatLinkLayout.findViewById(com.ixvivo.starstar.R.id.btnWishEnter);
        assertTrue(StartedApp.waitFor(() -> wishButton.getVisibility() == View.VISIBLE));
        // the wish is fulfilled: the button goes and the reward shows
        server.pushRoomMessage("7122", new JSONObject().put("tp", "wish_complete").put("reward_text", "A song for all"));
        // The complete message both hides the seats' button and adds the reward dialog tagged
        // "RoomWishReward".
        assertTrue(StartedApp.waitFor(() -> wishButton.getVisibility() == View.GONE
                && room.getActivity().getSupportFragmentManager().findFragmentByTag("RoomWishReward") != null));
    }

    @Test
    public void theBubbleGamesPanelsShowOnesWinsTheDaysRankAndTheRule() throws Exception {
        RoomEndpoints game = RoomEndpoints.of(server);
        game.openBubbleGame(1, 20, 10);
        game.addBubbleGift(71, "Pearl", 5);
        // Seeds a prize gift and the rule text that the rule page must show later.
        game.setBubbleRule("One hammer, one bubble");
        game.addHammers(1001, 1);
        int before = game.hammers(1001);
        AudioRoomFragment room = openRoom("7131", 1);
        assertTrue(StartedApp.waitFor(() -> room.gameEnterView.hasOnClickListeners() && room.gameBubbleView.hammers == before));
        room.gameEnterView.performClick();
        GameBubbleContainer panel = room.gameBubbleView.container;
        panel.comboCountInput.setText("1");
        panel.comboStartButton.performClick();
        // One hit spends exactly one hammer on the server.
        assertTrue(StartedApp.waitFor(() -> game.hammers(1001) == before - 1));
        // the rank entry: today's winners
        panel.findViewById(com.ixvivo.starstar.R.id.bubble_rank_entry).performClick();
        // Today's rank lists one entry, whose point must be 5.
        assertTrue(StartedApp.waitFor(() -> panel.rankView.rankViews.get(0).rankList.size() == 1
                && panel.rankView.rankViews.get(0).rankList.get(0).user.point == 5));
        // the settings lead to one's wins and to the rule
        panel.findViewById(com.ixvivo.starstar.R.id.bubble_rank_back).performClick();
        panel.findViewById(com.ixvivo.starstar.R.id.bubble_setting_entry).performClick();
        panel.settingView.findViewById(com.ixvivo.starstar.R.id.bubble_reward_entry).performClick();
        // the gift won, then the last page's footer
        assertTrue(StartedApp.waitFor(() -> panel.rewardView.items != null && panel.rewardView.items.size() == 2));
        panel.findViewById(com.ixvivo.starstar.R.id.bubble_reward_back).performClick();
        panel.settingView.findViewById(com.ixvivo.starstar.R.id.bubble_rule).performClick();
        // No wait here: the rule is expected to be on its page as soon as the page opens.
        assertTrue(StartedApp.shows(panel.ruleView, "One hammer, one bubble"));
    }

    @Test
    public void thePkSetupsQuestionMarkExplainsThePk() throws Exception {
        RoomEndpoints.of(server).openPk(List.of(300), List.of("Sing a song"));
        // The explanation text the PK explain dialog must show.
        RoomEndpoints.of(server).setPkDescription("The team given most gifts wins");
        AudioRoomFragment room = openRoom("7133", 1);
        PKConfigSettingDialog setup = new PKConfigSettingDialog(room.getActivity(), PkRoomState.INSTANCE.getRound());
        setup.show();
        // the explanation opens once the setup has it
        assertTrue(StartedApp.waitFor(() -> {
            // Tapped again on each poll, since the explanation opens only once the setup has it.
            setup.findViewById(com.ixvivo.starstar.R.id.ivQuestion).performClick();
            return ShadowDialog.getLatestDialog() instanceof PkExplainDialog;
        }));
        assertTrue(StartedApp.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The team given most gifts wins"));
    }

    /** A field the owner keeps to itself (the link service's sender, the media SDK's music state). */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, not its superclasses, so
        // the name must be declared there. setAccessible lets a private field be read.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A local song of the playlist. */
    private static TrackItem song(String id) {
        TrackItem song = new TrackItem();
        // The id makes trackId, title and path distinct per song. The path is what the sender
        // reports as musicPath.
        song.trackId = "Song-" + id;
        song.title = "Song " + id;
        song.path = "/music/song-" + id + ".mp3";
        return song;
    }

    /** Puts the songs in the playlist, opens the room with oneself on a seat and its playlist dialog listing them. */
    private AudioRoomFragment playlistOnTheMic(String liveId, TrackItem... songs) throws Exception {
        for (TrackItem song : songs) {
            // toBlocking().first() waits for each insert to finish, so the songs are in the
            // playlist before the room opens.
            PlaybackState.getInstance().insertTrack(song).toBlocking().first();
        }
        // the room asks for its seats on entry; an answer given before the seat is taken that lands after the seat's
        // push takes oneself off the mic again, so the stand-in answers those asks once the seat is taken
        CountDownLatch seated = new CountDownLatch(1);
        HttpStandIn.Endpoint seats = server.http.endpoint("/api/social/link/users");
        server.route("/api/social/link/users", r -> {
            // Only seat asks for this room wait; asks for other rooms pass straight through.
            if (liveId.equals(r.param("liveid"))) {
                seated.await(20, TimeUnit.SECONDS);
            }
            return seats.handle(r);
        });
        AudioRoomFragment room;
        try {
            room = openRoom(liveId, 1);
            // on a seat, one's voice and music go out through the link service's sender
            AudioEndpoints.of(server).takeSeat(liveId, new JSONObject().put("id", 1001).put("nick", "me"));
        } finally {
            // Route restored first and then the latch released, even if entry fails, so no ask
            // stays blocked for up to 20 seconds.
            server.route("/api/social/link/users", seats);
            seated.countDown();
        }
        // isLinking turning true means one holds a seat and one's link is running.
        assertTrue(StartedApp.waitFor(() -> AudioClubManager.ins().isLinking()));
        room.showPlaylistDialog();
        RecyclerView list = room.playlistDialog.playlistRecyclerView;
        // At least the songs given, because the playlist may still hold songs from earlier tests.
        assertTrue(StartedApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= songs.length));
        return room;
    }

    @Test
    public void aSongPlayedFromThePlaylistOnTheMicGoesOutUntilPaused() throws Exception {
        TrackItem song = song("7130");
        AudioRoomFragment room = playlistOnTheMic("7130", song);
        RecyclerView list = room.playlistDialog.playlistRecyclerView;
        // The song's position is looked up, since earlier songs can sit before it in the list.
        int position = room.playlistDialog.playlistItems.indexOf(song);
        RecyclerView.ViewHolder row = StartedApp.boundRow(list, position);
        row.itemView.performClick();
        // Two reflective hops: the link service's audioManager, then its mVideoManager. That
        // object's private musicPlaying and musicPath show what goes out.
        VideoManager sender = (VideoManager) field(field(linkService, "audioManager"), "mVideoManager");
        assertTrue((boolean) field(sender, "musicPlaying") && song.path.equals(field(sender, "musicPath")));
        // the play button pauses it and plays it on
        View play = room.playlistDialog.findViewById(com.ixvivo.starstar.R.id.playlist_play);
        // The first tap pauses the song, and the path stays the same.
        play.performClick();
        assertTrue(!(boolean) field(sender, "musicPlaying") && song.path.equals(field(sender, "musicPath")));
        play.performClick();
        try {
            assertTrue((boolean) field(sender, "musicPlaying"));
        } finally {
            // A third tap pauses again, and the link is stopped, so neither music nor link runs on
            // into the next test.
            play.performClick();
            room.stopLink();
        }
    }

    /**
     * Waits for done while a PK round runs: the panel's progress sweep starts itself again each time it ends, so the
     * room's frames are held (the looper would run them without end) and the clock is moved on a frame at a time.
     */
    private static boolean waitForFrames(BooleanSupplier done) {
        return StartedApp.waitFor(() -> {
            // Each poll moves the main looper's clock by one frame delay and runs what falls due,
            // then checks the condition.
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            return done.getAsBoolean();
        });
    }

    /** Opens the room, whose host sets up a PK, and runs the checks once its round started, the room's frames held. */
    private void whilePkRoundRuns(String liveId, Consumer<AudioRoomFragment> checks) throws Exception {
        RoomEndpoints rooms = RoomEndpoints.of(server);
        rooms.openPk(List.of(300), List.of("Sing a song"));
        AudioRoomFragment room = openRoom(liveId, 1);
        // The server sets up the PK with 300 and the punishment, which moves the room's step to
        // Ready.
        rooms.setUpPk(liveId, 300, "Sing a song");
        assertTrue(StartedApp.waitFor(() -> PkRoomState.INSTANCE.getPkStep() == RoomPkStep.Ready));
        // Keeps the earlier paused state so the finally block can put it back.
        boolean paused = ShadowChoreographer.isPaused();
        ShadowChoreographer.setPaused(true);
        try {
            // The round starts only once frames are paused, so its animation runs only when
            // waitForFrames moves the clock.
            rooms.startPk(liveId);
            assertTrue(waitForFrames(() -> room.pkPanelView != null && room.pkPanelView.isShown()));
            checks.accept(room);
        } finally {
            ShadowChoreographer.setPaused(paused);
        }
    }

    @Test
    public void aPkTeamsBarOpensItsGiversRank() throws Exception {
        // The contribution the blue bar's rank must list, by user 3003 named "Blue giver".
        RoomEndpoints.of(server).addPkContribution("7134", 2, "send", new JSONObject().put("uid", 3003).put("nick", "Blue giver"), 50);
        // the answer comes once the rank's pages are laid out, as a network slower than the first frame leaves it
        CountDownLatch laidOut = new CountDownLatch(1);
        HttpStandIn.Endpoint ranking = server.http.endpoint("/api/room/pk/ranking");
        server.route("/api/room/pk/ranking", r -> {
            // Every ranking ask waits for the latch, up to 20 seconds.
            laidOut.await(20, TimeUnit.SECONDS);
            return ranking.handle(r);
        });
        try {
            whilePkRoundRuns("7134", room -> {
                room.pkPanelView.findViewById(com.ixvivo.starstar.R.id.bluePkProgressbar).performClick();
                Dialog rank = ShadowDialog.getLatestDialog();
                ViewGroup pages = (ViewGroup) ((ViewGroup) rank.findViewById(com.ixvivo.starstar.R.id.viewPager)).getChildAt(0);
                // Pages being present means the rank dialog's pager built its first page before
                // any answer came.
                assertTrue(rank instanceof AudioPkRankDialog && waitForFrames(() -> pages.getChildCount() > 0));
                // Only now is the ranking answer let through.
                laidOut.countDown();
                assertTrue(waitForFrames(() -> StartedApp.shows(rank.getWindow().getDecorView(), "Blue giver")));
            });
        } finally {
            server.route("/api/room/pk/ranking", ranking);
            // A second countDown does nothing if the latch is already released, and frees a
            // waiting handler if the test failed first.
            laidOut.countDown();
        }
    }

    @Test
    public void morePkTimeBoughtFromTheOvertimeDrugIsPaidInGold() throws Exception {
        // Credits 30 gold to user 1001; the value returned is kept as before.
        long before = GiftEndpoints.credit(server, 1001, 30);
        whilePkRoundRuns("7135", room -> {
            // The server opens the overtime offer with 10, 3 and 60, and the room's step turns to
            // OpenPkg.
            RoomEndpoints.of(server).openOvertime("7135", 10, 3, 60);
            assertTrue(waitForFrames(() -> PkRoomState.INSTANCE.getPkStep() == RoomPkStep.OpenPkg));
            room.pkPanelView.findViewById(com.ixvivo.starstar.R.id.ivSmallDrug).performClick();
            Dialog overtime = ShadowDialog.getLatestDialog();
            assertTrue(overtime instanceof OvertimeDrugDialog);
            // One tap up raises the package count to two before buying.
            overtime.findViewById(com.ixvivo.starstar.R.id.tvUpCount).performClick();
            overtime.findViewById(com.ixvivo.starstar.R.id.tvBuy).performClick();
            // two packages at 10 each; the dialog closes on the answer
            assertTrue(waitForFrames(() -> !overtime.isShowing() && GiftEndpoints.gold(server, 1001) == before - 20));
        });
    }

    @Test
    public void aWishRewardsPhotoIsSavedItsTextCopiedAndItsDialogClosed() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        // Publishes the PNG bytes on the server and returns the address the reward message
        // carries.
        String photo = com.ixvivo.starstar.standin.NetworkEndpoints.publish(server, "wish-reward.png", png.toByteArray());
        AudioRoomFragment room = openRoom("7141", 1);
        com.quavatro.cyvozo.business.user.account.ui.UserInfoEditActivityTest.frescoWithoutNativeCode();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.permission2.AlertDialogUtils.storage);
        // External storage is marked mounted so the save can write there.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the wish is fulfilled with a photo as its reward
        server.pushRoomMessage("7141", new JSONObject().put("tp", "wish_complete").put("reward_text", "A photo for all")
                .put("reward_photos", new org.json.JSONArray().put(photo)));
        assertTrue(StartedApp.waitFor(() -> room.getActivity().getSupportFragmentManager().findFragmentByTag("RoomWishReward") != null
                && room.getActivity().getSupportFragmentManager().findFragmentByTag("RoomWishReward").getView() != null));
        View reward = room.getActivity().getSupportFragmentManager().findFragmentByTag("RoomWishReward").getView();
        reward.findViewById(com.quavatro.cyvozo.R.id.btnSave).performClick();
        // the photo is written as a JPEG to the camera folder and put in the media store
        org.robolectric.shadows.ShadowContentResolver media = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The save inserts the file into the media store. Its DATA column gives the path checked
        // below.
        assertTrue(StartedApp.waitFor(() -> !media.getInsertStatements().isEmpty()));
        android.content.ContentValues saved = media.getInsertStatements().get(0).getContentValues();
        java.io.File file = new java.io.File(saved.getAsString(android.provider.MediaStore.Images.Media.DATA));
        assertEquals(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera"), file.getParentFile());
        // Width 40 matches the 40×30 image published, so the saved file holds that photo.
        assertEquals(40, javax.imageio.ImageIO.read(file).getWidth());
        // its text is copied, and it closes once its closing is confirmed
        reward.findViewById(com.quavatro.cyvozo.R.id.btnCopyContent).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) room.getActivity().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("A photo for all", clipboard.getText().toString());
        reward.findViewById(com.quavatro.cyvozo.R.id.btnDelete).performClick();
        // Confirms the dialog the delete opens; the reward dialog then leaves the fragment
        // manager.
        ShadowDialog.getLatestDialog().findViewById(com.quavatro.cyvozo.base.ui.R.id.btn_confirm).performClick();
        assertTrue(StartedApp.waitFor(() -> room.getActivity().getSupportFragmentManager().findFragmentByTag("RoomWishReward") == null));
    }

    @Test
    public void theWishSetupsQuestionMarkExplainsTheWish() throws Exception {
        AudioRoomFragment room = openRoom("7142", 1, 1001);
        openWishSetup(room).getView().findViewById(com.ixvivo.starstar.R.id.ivTips).performClick();
        // The explain dialog must be the latest one shown, with the app's string resource text.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.quavatro.cyvozo.business.room.wish.view.GiftWishExplainDialog);
        assertTrue(StartedApp.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                room.getString(com.ixvivo.starstar.R.string.ln)));
    }

    /** Sends the room's open wish's gift from the dialog that the seats' wish button opens. */
    private static void sendTheWishsGift(AudioRoomFragment room) {
        View wishButton = room.seatLinkLayout.findViewById(com.ixvivo.starstar.R.id.btnWishEnter);
        // The button shows only once the room's wish state is in, so the tap waits for it.
        assertTrue(StartedApp.waitFor(() -> wishButton.getVisibility() == View.VISIBLE));
        wishButton.performClick();
        assertTrue(StartedApp.waitFor(() -> room.getActivity().getSupportFragmentManager().findFragmentByTag("RoomWishSend") != null));
        View send = room.getActivity().getSupportFragmentManager().findFragmentByTag("RoomWishSend").getView()
                .findViewById(com.quavatro.cyvozo.R.id.giftSendView);
        // The send view is visible only once the dialog has its gift, so the tap waits for it.
        assertTrue(StartedApp.waitFor(() -> send.getVisibility() == View.VISIBLE));
        send.performClick();
    }

    @Test
    public void theWishsGiftSentFromItsDialogSpendsOnesGold() throws Exception {
        RoomEndpoints.of(server).openWish("7143", "Hearts for the host", 2, "Heart", 10, 3, List.of(1));
        com.ixvivo.starstar.standin.GiftEndpoints.credit(server, 1001, 100);
        long before = com.ixvivo.starstar.standin.GiftEndpoints.gold(server, 1001);
        AudioRoomFragment room = openRoom("7143", 1);
        // the wish's 3 hearts go to the host, its one seat
        sendTheWishsGift(room);
        // The figures 10 and 3 given to openWish make 30, so the gold drops by 30.
        assertTrue(StartedApp.waitFor(() -> com.ixvivo.starstar.standin.GiftEndpoints.gold(server, 1001) == before - 30));
    }

    @Test
    public void theHostFinishesThePublishedWishFromItsSetup() throws Exception {
        RoomEndpoints.of(server).openWish("7144", "Hearts for the host", 2, "Heart", 10, 3, List.of(1));
        AudioRoomFragment room = openRoom("7144", 1, 1001);
        View wishButton = room.seatLinkLayout.findViewById(com.ixvivo.starstar.R.id.btnWishEnter);
        assertTrue(StartedApp.waitFor(() -> wishButton.getVisibility() == View.VISIBLE));
        // the published wish's setup offers to finish it, once confirmed
        GiftWishEditDialog setup = openWishSetup(room);
        setup.getView().findViewById(com.ixvivo.starstar.R.id.tvBtn).performClick();
        // Confirms the finish. The setup then closes and the seats hide the wish button.
        ShadowDialog.getLatestDialog().findViewById(com.quavatro.cyvozo.base.ui.R.id.btn_confirm).performClick();
        assertTrue(StartedApp.waitFor(() -> !setup.isAdded() && wishButton.getVisibility() == View.GONE));
    }

    @Test
    public void theHostRemovesAWishRewardPhotoInItsPreview() throws Exception {
        AudioRoomFragment room = openRoom("7146", 1, 1001);
        GiftWishEditDialog setup = openWishSetup(room);
        addWishPhoto(room, setup);
        // the photo, after the add tile in the setup's list, opens its preview, which offers to remove it
        RecyclerView images = setup.getView().findViewById(com.ixvivo.starstar.R.id.rvImage);
        // Row 0 is the add tile, so row 1 is the photo just added.
        RecyclerView.ViewHolder image = StartedApp.boundRow(images, 1);
        image.itemView.performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The preview activity is built from the recorded intent. Its delete dialog is then the
        // latest dialog.
        Robolectric.buildActivity(com.quavatro.cyvozo.user.skill.activity.SkillAlbumPreviewActivity.class, preview).setup();
        ShadowDialog.getLatestDialog().findViewById(com.ixvivo.starstar.R.id.btn_del).performClick();
        GiftWishEditViewModel wish = new ViewModelProvider(setup).get(GiftWishEditViewModel.class);
        // Removing the photo empties the setup's reward image list.
        assertTrue(StartedApp.waitFor(() -> wish.getRewardImages().getValue().isEmpty()));
    }

    @Test
    public void aWishRewardPhotoTheUploadRefusedLeavesTheAlbumOpenToAnother() throws Exception {
        AudioRoomFragment room = openRoom("7147", 1, 1001);
        GiftWishEditDialog setup = openWishSetup(room);
        HttpStandIn.Endpoint upload = server.http.endpoint("/upload/image");
        // Every upload answers with error 1, so the picked photo is refused.
        server.route("/upload/image", r -> HttpStandIn.error(1, "refused"));
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.permission2.AlertDialogUtils.storage);
            setup.getView().findViewById(com.ixvivo.starstar.R.id.clImageUpload).performClick();
            Dialog chooser = ShadowDialog.getLatestDialog();
            chooser.findViewById(com.ixvivo.starstar.R.id.btn_photoalbum).performClick();
            Intent pick = shadowOf(room.getActivity()).getNextStartedActivityForResult().intent;
            java.io.File photo = new java.io.File(room.getActivity().getCacheDir(), "refused.png");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
            shadowOf(room.getActivity()).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
            // The refusal shows a toast with the app's string resource. toastSays comes from
            // another test class.
            assertTrue(com.ixvivo.starstar.wxapi.WXPayEntryActivityTest.toastSays(room.getString(com.ixvivo.starstar.R.string.aq)));
            // the refused upload is over: a tap on the upload area opens the album choice again
            setup.getView().findViewById(com.ixvivo.starstar.R.id.clImageUpload).performClick();
            // A new chooser, not the first one, must be showing, which means the upload area takes
            // taps again.
            assertTrue(ShadowDialog.getLatestDialog() != chooser && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.route("/upload/image", upload);
        }
    }

    @Test
    public void linesSentWhileOneReadsOlderChatWaitBehindACountTipThatBringsThemIn() throws Exception {
        AudioRoomFragment room = openRoom("7134", 1);
        com.quavatro.cyvozo.mechanism.chatter.RoomChatterView chat = room.chatterView;
        room.rootView.findViewById(com.ixvivo.starstar.R.id.img_chat).performClick();
        Consumer<String> say = line -> {
            // Types a line into the chat input and sends it through its button.
            room.chatView.inputView.setText(line);
            room.chatView.sendButton.performClick();
        };
        for (int i = 0; i < 10; i++) {
            say.accept("line " + i);
        }
        // All ten lines are in the list before the scroll.
        assertTrue(StartedApp.waitFor(() -> chat.adapter.getItemCount() == 10));
        // one drags the list up to older lines: new lines wait, and the tip counts them
        chat.recyclerView.scrollToPosition(0);
        // The drag state is handed straight to the list's scroll listener, which is what holds new
        // lines back.
        chat.scrollListener.onScrollStateChanged(chat.recyclerView, RecyclerView.SCROLL_STATE_DRAGGING);
        for (int i = 0; i < 3; i++) {
            say.accept("new " + i);
        }
        assertTrue(StartedApp.waitFor(() -> chat.tipView.getVisibility() == View.VISIBLE
                && chat.tipView.countView.getText().toString().startsWith("3")));
        // Still 10: lines waiting behind the tip are not added to the list.
        assertEquals(10, chat.adapter.getItemCount());
        // a tap on the tip brings them into the list
        chat.tipView.performClick();
        // The tap adds the 3 waiting lines (10 + 3 = 13) and hides the tip.
        assertTrue(StartedApp.waitFor(() -> chat.adapter.getItemCount() == 13 && chat.tipView.getVisibility() == View.GONE));
    }

    @Test
    public void aGiftSentInTheRoomPutsItsGiversPortraitFirstAtTheSeats() throws Exception {
        String portrait = "http://127.0.0.1/portrait/1001.png";
        ((com.ixvivo.starstar.standin.ProfileEndpoints) server.state.get("profile")).profile(1001).put("avatar", portrait);
        RoomEndpoints.of(server).openWish("7161", "Hearts for the host", 2, "Heart", 10, 3, List.of(1));
        GiftEndpoints.credit(server, 1001, 100);
        AudioRoomFragment room = openRoom("7161", 1);
        com.quavatro.cyvozo.business.user.account.ui.view.UserGiftContributorThreeView top =
                room.seatLinkLayout.findViewById(com.ixvivo.starstar.R.id.btnContributeEnter);
        // the room's first three givers as the room opened: none yet
        assertTrue(StartedApp.waitFor(() -> "".equals(top.firstPortrait.getTag())));
        sendTheWishsGift(room);
        // the gift puts its giver first in the room's rank, whose first three the seats show
        assertTrue(StartedApp.waitFor(() -> String.valueOf(top.firstPortrait.getTag())
                .contains(java.net.URLEncoder.encode(portrait, java.nio.charset.StandardCharsets.UTF_8))));
    }

    @Test
    public void aSongThatEndsOnTheMicIsFollowedByTheNextOrTheSameByThePlayMode() throws Exception {
        List<TrackItem> songs = List.of(song("7170"), song("7171"));
        AudioRoomFragment room = playlistOnTheMic("7170", songs.toArray(new TrackItem[0]));
        RecyclerView list = room.playlistDialog.playlistRecyclerView;
        List<TrackItem> items = room.playlistDialog.playlistItems;
        int first = items.indexOf(songs.get(0));
        // Wraps to the start: with two songs where the first sits at index 1, (1 + 1) % 2 = 0.
        TrackItem next = items.get((first + 1) % items.size());
        RecyclerView.ViewHolder row = StartedApp.boundRow(list, first);
        row.itemView.performClick();
        VideoManager sender = (VideoManager) field(field(linkService, "audioManager"), "mVideoManager");
        try {
            assertEquals(songs.get(0).path, field(sender, "musicPath"));
            // list mode: once the song has played to its end, the next one goes out
            shadowOf(Looper.getMainLooper()).idleFor(VideoManager.MUSIC_LENGTH_MS, TimeUnit.MILLISECONDS);
            assertTrue((boolean) field(sender, "musicPlaying") && next.path.equals(field(sender, "musicPath")));
            // single mode: the song that ends goes out again from its start
            room.playlistDialog.findViewById(com.ixvivo.starstar.R.id.playlist_play_mode).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(VideoManager.MUSIC_LENGTH_MS, TimeUnit.MILLISECONDS);
            // Single mode keeps the song that just ended, and time 0 shows it started again from
            // its beginning.
            assertTrue((boolean) field(sender, "musicPlaying") && next.path.equals(field(sender, "musicPath")));
            assertEquals(0, sender.getMusicTime());
        } finally {
            // Pauses the music and stops the link, so neither runs into the next test.
            room.playlistDialog.findViewById(com.ixvivo.starstar.R.id.playlist_play).performClick();
            room.stopLink();
        }
    }

    @Test
    public void aQueuedMessageSentWhileTheDispatchThreadTakesItsLockStillReachesItsListener() throws Exception {
        CountDownLatch heard = new CountDownLatch(1);
        MessageDispatcher dispatcher = new MessageDispatcher();
        // While this test holds the lock, the dispatch thread cannot take messages. The listener
        // and message are added while it is blocked or waiting.
        synchronized (dispatcher.lock) {
            // the new dispatch thread finds its queue empty and waits for the lock (or already waits on it)
            assertTrue(StartedApp.waitFor(() -> dispatcher.dispatchThread.getState() == Thread.State.BLOCKED
                    || dispatcher.dispatchThread.getState() == Thread.State.WAITING));
            dispatcher.addListener(3007, (type, param0, param1, payload) -> heard.countDown(), false);
            dispatcher.dispatchMessage(3007, 0, 0, null);
        }
        // Once the lock is released, the thread must still find the queued message and call the
        // listener within 5 seconds.
        assertTrue(heard.await(5, TimeUnit.SECONDS));
    }

    /** Counts the seat lists that the room's link manager posts. */
    public static class SeatLists {
        /**
         * volatile so the reads in openRoom's wait see counts made on the thread the bus posts
         * from.
         */
        volatile int count;

        @Subscribe
        public void onEvent(LinkModelChangeEvent event) {
            count++;
        }
    }
}
