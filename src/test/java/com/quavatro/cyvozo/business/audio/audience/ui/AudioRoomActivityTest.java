package com.quavatro.cyvozo.business.audio.audience.ui;

import com.ixvivo.starstar.StartedApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.audio.AudioLinkDelegate;
import com.ixvivo.starstar.standin.AudioEndpoints;
import com.ixvivo.starstar.standin.RoomEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.ixvivo.starstar.standin.WelfareEndpoints;
import com.pelvonia.amino.base.ComponentCenter;
import com.quavatro.cyvozo.business.audio.audience.ui.dialog.RoomSettingView;
import com.quavatro.cyvozo.business.audio.audience.ui.view.ClubSendGiftSelectView;
import com.quavatro.cyvozo.business.audio.background.RoomBackgroundPreviewActivity;
import com.quavatro.cyvozo.business.audio.background.RoomBackgroundSelectorActivity;
import com.quavatro.cyvozo.business.audio.club.AudioClubManager;
import com.quavatro.cyvozo.business.audio.club.event.LinkModelChangeEvent;
import com.quavatro.cyvozo.business.audio.club.service.AudioLinkService;
import com.quavatro.cyvozo.business.audio.club.service.DispatcherActivity;
import com.quavatro.cyvozo.business.audio.playlist.ui.AudioRoomPlaylistDialog;
import com.quavatro.cyvozo.business.audio.playlist.ui.MusicOperView;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.audio.club.conn.ClubLinkSender;
import com.quavatro.cyvozo.business.audio.seat.accompany.AudioSeatAccompanyCreatorView;
import com.quavatro.cyvozo.business.audio.seat.accompany.AudioSeatAccompanyView;
import com.quavatro.cyvozo.business.audio.seat.base.AudioSeatBaseView;
import com.quavatro.cyvozo.business.audio.seat.friend.AudioSeatMakeFriendCreatorView;
import com.quavatro.cyvozo.business.audio.welfare.WelfareRainView;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.newcontributor.normalcontributor.activity.GiftNormalContributorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.music.playlist.PlaybackState;
import app.music.playlist.TrackItem;
import app.room.chat.PublicMessageDispatcher;
import app.user.PhoneBindHelper;

/** A voice room opened as the program opens it: DMGT by room id, then AudioRoomActivity and its fragment. */
@RunWith(RobolectricTestRunner.class)
public class AudioRoomActivityTest {

    private static StandInServer server;
    /** The room's voice link service, and the room's screen, as the last enter() opened them. */
    private AudioLinkService linkService;
    private ActivityController<AudioRoomActivity> roomScreen;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    /** A returning, logged-in user (as the start and LoginActivity leave it) opens a room by its id. */
    private AudioRoomActivity openRoom(String liveId) throws Exception {
        AudioEndpoints.of(server).openRoom(liveId, 2002, "Host", "Evening talk");
        return enter(liveId);
    }

    /** The same user enters a room the server holds. */
    private AudioRoomActivity enter(String liveId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartedApp.loggedIn(1001);
        linkService = StartedApp.boundLinkService();

        DMGT.gotoRoomById(app, liveId, FromEntityConfig.INSTANCE.getRecommend());
        Intent[] started = new Intent[1];
        StartedApp.waitFor(() -> (started[0] = shadowOf(app).peekNextStartedActivity()) != null);
        assertNotNull(started[0]);
        assertEquals(AudioRoomActivity.class.getName(), started[0].getComponent().getClassName());
        AudioRoomActivity activity = (roomScreen = Robolectric.buildActivity(AudioRoomActivity.class, started[0]).setup()).get();
        StartedApp.waitFor(() -> server.conn.isSubscribed(liveId) && activity.audioRoomFragment.uiReady.get());
        return activity;
    }

    @Test
    public void openingARoomByIdShowsItsNameAndJoinsItsBroadcast() throws Exception {
        AudioRoomActivity activity = openRoom("7001");
        assertTrue(StartedApp.shows(activity.getWindow().getDecorView(), "Evening talk"));
        assertTrue(server.conn.isSubscribed("7001"));
    }

    @Test
    public void aSentChatMessageShowsInTheRoomChat() throws Exception {
        AudioRoomFragment room = openRoom("7002").audioRoomFragment;
        room.rootView.findViewById(com.ixvivo.starstar.R.id.img_chat).performClick();
        room.chatView.inputView.setText("hello room");
        room.chatView.sendButton.performClick();
        // the message shows in the room's chat list and goes out over the long connection
        assertTrue(StartedApp.waitFor(() -> room.chatterView.adapter.getItemCount() == 1));
        assertTrue(StartedApp.waitFor(() -> server.conn.received().stream().anyMatch(f -> f.text().contains("\"c.ch\"")
                && f.text().contains("\"c\":\"hello room\"") && f.text().contains("\"liveid\":\"7002\""))));
        // the room keeps the line, with its sender, for the members' next load of the room's messages
        assertTrue(StartedApp.waitFor(() -> server.conn.history("7002").stream().map(m -> m.optJSONArray("ms").optJSONObject(0))
                .anyMatch(m -> "hello room".equals(m.optString("c")) && m.optJSONObject("from").optLong("id") == 1001)));
    }

    @Test
    public void aLostConnectionInTheRoomSendsTheRoomsJoinAgain() throws Exception {
        openRoom("7012");
        assertTrue(StartedApp.waitFor(() -> joins("7012") == 1));
        // EnterRoomMsgManager hears the new login and joins the room again
        assertTrue(server.conn.drop(1001));
        assertTrue(StartedApp.waitFor(() -> joins("7012") == 2));
    }

    private static long joins(String liveId) {
        return server.conn.received().stream().filter(f -> f.cmd == 2 && f.text().contains("\"liveid\":\"" + liveId + "\"")).count();
    }

    @Test
    public void theMusicButtonsPanelOpensTheRoomsPlaylist() throws Exception {
        TrackItem song = new TrackItem();
        song.trackId = "Song-1";
        song.title = "Song";
        PlaybackState.getInstance().insertTrack(song).toBlocking().first();
        AudioRoomFragment room = openRoom("7013").audioRoomFragment;
        // the bottom bar's music button opens the music panel
        room.rootView.findViewById(com.ixvivo.starstar.R.id.img_audio_music).performClick();
        StartedApp.first(room.shareEditView, MusicOperView.class).findViewById(com.ixvivo.starstar.R.id.ll_music).performClick();
        assertTrue(StartedApp.waitFor(() -> room.playlistDialog != null && room.playlistDialog.isShowing()
                && room.playlistDialog.adapter != null && room.playlistDialog.adapter.getItemCount() == 1));
    }

    @Test
    public void aSongTappedAfterTheFirstSongIsDeletedFromTheRoomsPlaylistPlays() throws Exception {
        for (String title : new String[]{"First", "Second"}) {
            TrackItem song = new TrackItem();
            song.trackId = title + "-1";
            song.title = title;
            PlaybackState.getInstance().insertTrack(song).toBlocking().first();
        }
        AudioRoomPlaylistDialog playlist = openPlaylist("7031", 2);
        RecyclerView list = playlist.playlistRecyclerView;
        // the list's first song, which the play button would start, is deleted from the list
        String first = playlist.adapter.getDataList().get(0).trackId;
        StartedApp.boundRow(list, 0).itemView.findViewById(com.ixvivo.starstar.R.id.song_delete).performClick();
        assertTrue(StartedApp.waitFor(() -> !PlaybackState.getInstance().exists(first) && playlist.currentItem == null));
        // then the other song is tapped, and it plays
        RecyclerView.ViewHolder second = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if ("Second-1".equals(playlist.adapter.getDataList().get(i).trackId)) {
                second = StartedApp.boundRow(list, i);
            }
        }
        second.itemView.performClick();
        assertTrue(PlaybackState.getInstance().isActive());
        assertEquals("Second-1", PlaybackState.getInstance().getCurrentTrack().trackId);
    }

    @Test
    public void touchingThePlaylistsVolumeWithoutMovingItKeepsTheVolume() throws Exception {
        TrackItem song = new TrackItem();
        song.trackId = "Song-1";
        song.title = "Song";
        PlaybackState.getInstance().insertTrack(song).toBlocking().first();
        SeekBar volume = openPlaylist("7032", 1).volumeSeekBar;
        assertTrue(StartedApp.waitFor(() -> volume.isShown() && volume.getWidth() > 0));
        assertEquals(50, volume.getProgress());
        // the thumb, at the bar's middle, is touched and let go
        float x = volume.getPaddingLeft() + (volume.getWidth() - volume.getPaddingLeft() - volume.getPaddingRight()) / 2f;
        float y = volume.getHeight() / 2f;
        volume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        volume.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(50, PlaybackState.getInstance().getSession().getMusicGain());
        assertEquals(50, PreferenceStore.ofInt("PREFER_AUDIO_PLAYLIST_VOLUME", 0).get());
    }

    /** The room's playlist, opened from the music panel of a room the user enters, once it lists at least that many songs. */
    private AudioRoomPlaylistDialog openPlaylist(String liveId, int songs) throws Exception {
        AudioRoomFragment room = openRoom(liveId).audioRoomFragment;
        room.rootView.findViewById(com.ixvivo.starstar.R.id.img_audio_music).performClick();
        StartedApp.first(room.shareEditView, MusicOperView.class).findViewById(com.ixvivo.starstar.R.id.ll_music).performClick();
        assertTrue(StartedApp.waitFor(() -> room.playlistDialog != null && room.playlistDialog.isShowing()
                && room.playlistDialog.adapter != null && room.playlistDialog.adapter.getItemCount() >= songs));
        return room.playlistDialog;
    }

    @Test
    public void theMoreButtonsMenuShowsTheRoomsActionsAndItsReportAsksToConfirm() throws Exception {
        AudioRoomFragment room = openRoom("7017").audioRoomFragment;
        room.rootView.findViewById(com.ixvivo.starstar.R.id.img_more).performClick();
        // the menu's actions row (a listener's: leave, report, ...) is laid out with its options
        RecyclerView actions = ShadowDialog.getLatestDialog().findViewById(com.ixvivo.starstar.R.id.manager_icon_list);
        String report = room.getString(com.ixvivo.starstar.R.string.a5_);
        assertTrue(StartedApp.waitFor(() -> actions.getHeight() > 0 && StartedApp.shows(actions, report)));
        for (int i = 0; i < actions.getChildCount(); i++) {
            TextView title = actions.getChildAt(i).findViewById(com.ixvivo.starstar.R.id.tv_room_share_item);
            if (report.contentEquals(title.getText())) {
                actions.getChildAt(i).findViewById(com.ixvivo.starstar.R.id.ll_room_share_item).performClick();
            }
        }
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你确认要举报该房间吗？")));
    }

    @Test
    public void aSeatTakenInTheRoomShowsOnTheSeats() throws Exception {
        // the room's seat lists (fetched on entry) are in before the seat is taken
        AudioRoomFragment room = openRoomWithItsSeats("7003");
        assertEquals(1, AudioEndpoints.of(server).takeSeat("7003", new JSONObject().put("id", 3003).put("nick", "Singer")));
        // the room's seat push reaches the link manager that fills the seat layout
        assertTrue(StartedApp.waitFor(() -> room.linkManager.getLinkModels().size() == 1));
        assertEquals(3003, room.linkManager.getLinkModels().get(0).u.id);
        // the seat shows the user's name, as the push gives it
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(room.seatLinkLayout, "Singer")));
    }

    @Test
    public void aRoomShowsOneSetOfSeats() throws Exception {
        // the room's layout makes its seats and binds them to the room when it is ready
        AudioRoomFragment room = openRoomWithItsSeats("7062");
        assertNotNull(room.seatLinkLayout.getSeatContainer());
        assertEquals(1, room.seatLinkLayout.getChildCount());
    }

    @Test
    public void aMakeFriendRoomShowsTheCreatorsSeatAndTheNumberedSeats() throws Exception {
        // the room plays the make-friend mode (playmode 2), as its info gives it
        AudioEndpoints.of(server).openRoom("7063", 2002, "Host", "Make friends").put("playmode", 2);
        AudioRoomFragment room = enter("7063").audioRoomFragment;
        assertTrue(StartedApp.waitFor(() -> seat(room.seatLinkLayout, 0) instanceof AudioSeatMakeFriendCreatorView
                && seat(room.seatLinkLayout, 0).isShown()));
        // the creator's seat is no numbered guest seat
        assertFalse(StartedApp.shows(seat(room.seatLinkLayout, 0), room.getString(com.ixvivo.starstar.R.string.cy, -1)));
        // the six guest seats after the host's show their numbers 1..6
        for (int n = 1; n <= 6; n++) {
            assertTrue(StartedApp.shows(seat(room.seatLinkLayout, n + 1), room.getString(com.ixvivo.starstar.R.string.cy, n)));
        }
    }

    @Test
    public void anAccompanyRoomShowsTheCreatorsAndTheGuestsSeats() throws Exception {
        // the room plays the accompany mode (playmode 3), as its info gives it
        AudioEndpoints.of(server).openRoom("7064", 2002, "Host", "Accompany").put("playmode", 3);
        AudioRoomFragment room = enter("7064").audioRoomFragment;
        assertTrue(StartedApp.waitFor(() -> seat(room.seatLinkLayout, 0) instanceof AudioSeatAccompanyCreatorView
                && seat(room.seatLinkLayout, 0).isShown()
                && seat(room.seatLinkLayout, 1) instanceof AudioSeatAccompanyView && seat(room.seatLinkLayout, 1).isShown()));
    }

    @Test
    public void tappingAFreeSeatAsksForItAndTheHostsAcceptSeatsTheUser() throws Exception {
        AudioRoomFragment room = openRoomWithItsSeats("7004");
        seat(room.seatLinkLayout, 1).performClick();
        // the ask goes out over the long connection and its answer leaves the user waiting
        assertTrue(StartedApp.waitFor(() -> AudioClubManager.ins().isApplied()));
        assertEquals(2, AudioEndpoints.of(server).acceptAsk("7004", 1001));
        // the room's seat push seats the user, who is then linked
        assertTrue(StartedApp.waitFor(() -> seatedSelf(room) && AudioClubManager.ins().isLinking()));
        // leaving the room ends the user's voice link
        room.stopLink();
    }

    @Test
    public void anAskTheServerRefusesSendsNoMoreAskKeepAlives() throws Exception {
        AudioRoomFragment room = openRoomWithItsSeats("7030");
        // the server has closed the room, so it refuses the ask
        AudioEndpoints.of(server).rooms().removeIf(r -> "7030".equals(r.optString("id")));
        seat(room.seatLinkLayout, 1).performClick();
        assertTrue(StartedApp.waitFor(() -> askKeepAlives("7030") > 0));
        // once the refusal is in, 5 s steps bring no further keep-alive for the refused ask
        long[] seen = {-1};
        assertTrue(StartedApp.waitFor(() -> {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            long sent = askKeepAlives("7030");
            boolean still = sent == seen[0];
            seen[0] = sent;
            return still;
        }));
    }

    private static long askKeepAlives(String liveId) {
        return server.conn.received().stream().filter(f -> f.text().contains("\"c.ask_lka\"")
                && f.text().contains("\"liveid\":\"" + liveId + "\"")).count();
    }

    @Test
    public void tappingASeatedUsersHeadOpensTheGiftWallOnThatUser() throws Exception {
        AudioRoomFragment room = openRoomWithItsSeats("7020");
        // the host sits on the first seat (the layout's position 0), a singer on the next (users as the stand-in keeps them)
        AudioEndpoints.of(server).takeSeat("7020", new JSONObject().put("id", 2002).put("nick", "Host"));
        int slot = AudioEndpoints.of(server).takeSeat("7020", new JSONObject().put("id", 3003).put("nick", "Singer"));
        assertTrue(StartedApp.waitFor(() -> room.linkManager.getLinkModels().size() == 2));
        seat(room.seatLinkLayout, slot - 1).findViewById(com.ixvivo.starstar.R.id.seatHeadView).performClick();
        // the gift wall opens with its receiver selector on the tapped user
        ClubSendGiftSelectView selector = (ClubSendGiftSelectView) room.clubGiftHelper.getLinkView();
        assertTrue(StartedApp.waitFor(() -> room.popupDialog.isShowing() && selector.sendToGuestLayout.getVisibility() == View.VISIBLE));
        assertEquals("Singer", selector.guestContent.getText().toString());
    }

    @Test
    public void onTheMicANewcomersWelcomeLineShowsTheWelcomeBadge() throws Exception {
        AudioRoomFragment room = openRoomWithItsSeats("7021");
        seat(room.seatLinkLayout, 1).performClick();
        assertTrue(StartedApp.waitFor(() -> AudioClubManager.ins().isApplied()));
        AudioEndpoints.of(server).acceptAsk("7021", 1001);
        assertTrue(StartedApp.waitFor(() -> AudioClubManager.ins().isLinking()));
        // a newcomer's welcome line, as the room's public messages hand it on (their key is erased in RoomManager.onMessage)
        PublicMessageDispatcher.getInstance().dispatchJsonMessages(new JSONObject().put("liveid", "7021").put("ms", new JSONArray()
                .put(new JSONObject().put("tp", "sys").put("jr", new JSONObject().put("c", " came in")
                        .put("u", new JSONObject().put("id", 3005).put("nic", "Newbie"))))));
        RecyclerView list = room.chatterView.recyclerView;
        assertTrue(StartedApp.waitFor(() -> room.chatterView.adapter.getItemCount() == 1));
        RecyclerView.ViewHolder row = StartedApp.boundRow(list, 0);
        Spanned line = (Spanned) ((TextView) row.itemView.findViewById(com.ixvivo.starstar.R.id.txt_chat_content)).getText();
        assertTrue(line.toString().startsWith("Newbie came in"));
        assertEquals(1, line.getSpans(0, line.length(), ImageSpan.class).length);
        room.stopLink();
    }

    @Test
    public void theAppGoingToTheBackgroundPostsTheRoomsNotificationWhichOpensTheRoom() throws Exception {
        openRoom("7019");
        // the user leaves the app: its last screen stops, and the process lifecycle reports the background
        // (AppLifecycleObserver; ProcessLifecycleOwner's screen counts span this JVM's tests, so it is called here)
        roomScreen.pause().stop();
        ComponentCenter.onAppBackground();
        Notification notification = shadowOf(linkService).getLastForegroundNotification();
        assertNotNull(notification);
        // a tap on it opens the dispatcher, which opens the room again
        notification.contentIntent.send();
        Intent dispatcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DispatcherActivity.class.getName(), dispatcher.getComponent().getClassName());
        DispatcherActivity tapped = Robolectric.buildActivity(DispatcherActivity.class, dispatcher).setup().get();
        assertEquals(AudioRoomActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheSeatFromOnesOwnCardFreesIt() throws Exception {
        AudioRoomFragment room = openRoomWithItsSeats("7005");
        seat(room.seatLinkLayout, 1).performClick();
        assertTrue(StartedApp.waitFor(() -> AudioClubManager.ins().isApplied()));
        AudioEndpoints.of(server).acceptAsk("7005", 1001);
        assertTrue(StartedApp.waitFor(() -> AudioClubManager.ins().isLinking()));
        seat(room.seatLinkLayout, 1).findViewById(com.ixvivo.starstar.R.id.seatHeadView).performClick();
        // one's own card, laid out (its head is a StarAvatarView), leaves the seat
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(StartedApp.waitFor(() -> card.findViewById(com.ixvivo.starstar.R.id.user_portrait).isLaidOut()));
        card.findViewById(com.ixvivo.starstar.R.id.btn_dwnMic).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ixvivo.starstar.R.id.btn_dialog_right).performClick();
        // the leave goes out over the long connection and the room's seat push frees the seat
        assertTrue(StartedApp.waitFor(() -> room.linkManager.getLinkModels().isEmpty() && !AudioClubManager.ins().isLinking()));
        assertTrue(server.conn.received().stream().anyMatch(f -> f.text().contains("\"c.hem\"")));
    }

    @Test
    public void aMicChangeNamesTheUserAndTheSeat() throws Exception {
        openRoom("7063");
        new ClubLinkSender().changeMic(3004, 2, 1);
        assertTrue(StartedApp.waitFor(() -> server.conn.received().stream().anyMatch(f -> f.text().contains("\"c.hal\"")
                && f.text().contains("\"to\":3004") && f.text().contains("\"slt\":2"))));
    }

    @Test
    public void onesOwnCardOnTheMicOffersNoFollow() throws Exception {
        AudioRoomFragment room = openRoomWithItsSeats("7061");
        seat(room.seatLinkLayout, 1).performClick();
        assertTrue(StartedApp.waitFor(() -> AudioClubManager.ins().isApplied()));
        AudioEndpoints.of(server).acceptAsk("7061", 1001);
        assertTrue(StartedApp.waitFor(() -> AudioClubManager.ins().isLinking()));
        seat(room.seatLinkLayout, 1).findViewById(com.ixvivo.starstar.R.id.seatHeadView).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(StartedApp.waitFor(() -> card.findViewById(com.ixvivo.starstar.R.id.user_portrait).isLaidOut()));
        assertFalse(card.findViewById(com.ixvivo.starstar.R.id.btn_follow).isShown());
        room.stopLink();
    }

    @Test
    public void theRoomsBlackListShowsWhoWasKickedOut() throws Exception {
        AudioRoomActivity activity = openRoom("7007");
        AudioEndpoints.of(server).kick("7007", new JSONObject().put("uid", 4004).put("nick", "Noisy"));
        // the room settings open the room's black list
        RoomBlackListActivity.Launcher.start(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        RoomBlackListActivity list = Robolectric.buildActivity(RoomBlackListActivity.class, started).setup().get();
        // the first page, the kicked users, lists who was kicked out
        RecyclerView kickedUsers = StartedApp.first(list.getWindow().getDecorView(), RecyclerView.class);
        assertTrue(StartedApp.waitFor(() -> kickedUsers.getAdapter().getItemCount() == 1));
        RecyclerView.ViewHolder row = StartedApp.boundRow(kickedUsers, 0);
        assertEquals("Noisy", ((TextView) row.itemView.findViewById(com.quavatro.cyvozo.R.id.tvName)).getText().toString());
        // the history asks for the kicks of the room that is open (RoomBlackViewModel reads ClubManagerInstance's room id)
        list.findViewById(com.quavatro.cyvozo.R.id.ivHistory).performClick();
        assertTrue(StartedApp.waitFor(() -> {
            RecyclerView history = StartedApp.first(list.getWindow().getDecorView(), RecyclerView.class);
            return history != kickedUsers && history.getAdapter().getItemCount() >= 1;
        }));
        assertTrue(server.http.requests().stream().anyMatch(r -> r.path.endsWith("/kick/history") && "7007".equals(r.param("live_id"))));
    }

    @Test
    public void aUserTheHostKicksFromTheUsersSettingsIsLetBackFromTheBlackList() throws Exception {
        AudioEndpoints.of(server).openRoom("7017", 1001, "Listener", "Evening talk");
        AudioRoomActivity activity = enter("7017");
        // as a user card's admin entry opens it in one's own room
        DMGT.showUserSettingDialog(activity, new UserModel(3004, "Noisy", ""));
        ((com.quavatro.cyvozo.business.room.ui.dialog.RoomUserSettingDialog) ShadowDialog.getLatestDialog()).blackKickPersonText.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ixvivo.starstar.R.id.btn_confirm).performClick();
        assertTrue(StartedApp.waitFor(() -> AudioEndpoints.of(server).isKicked("7017", 3004)));
        // the room settings open the room's black list, where a long press on the kicked user lets them back
        RoomBlackListActivity.Launcher.start(activity);
        RoomBlackListActivity list = Robolectric.buildActivity(RoomBlackListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView kickedUsers = StartedApp.first(list.getWindow().getDecorView(), RecyclerView.class);
        assertTrue(StartedApp.waitFor(() -> kickedUsers.getAdapter().getItemCount() == 1));
        RecyclerView.ViewHolder row = StartedApp.boundRow(kickedUsers, 0);
        row.itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.ixvivo.starstar.R.id.btn_confirm).performClick();
        assertTrue(StartedApp.waitFor(() -> kickedUsers.getAdapter().getItemCount() == 0 && !AudioEndpoints.of(server).isKicked("7017", 3004)));
    }

    @Test
    public void unpluggingTheHeadsetOnTheMicTurnsTheSpeakerOn() throws Exception {
        AudioRoomFragment room = openRoomWithItsSeats("7006");
        seat(room.seatLinkLayout, 1).performClick();
        assertTrue(StartedApp.waitFor(() -> AudioClubManager.ins().isApplied()));
        AudioEndpoints.of(server).acceptAsk("7006", 1001);
        assertTrue(StartedApp.waitFor(() -> AudioClubManager.ins().isLinking()));
        // the voice sender listens to the headset while it sends (HeadsetDetectReceiver)
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertTrue(StartedApp.waitFor(() -> !audio.isSpeakerphoneOn()));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertTrue(StartedApp.waitFor(audio::isSpeakerphoneOn));
        room.stopLink();
    }

    @Test
    public void theLinkButtonOnTheMicMutesTheUsersVoiceInTheLinkService() throws Exception {
        AudioRoomFragment room = openRoomWithItsSeats("7015");
        seat(room.seatLinkLayout, 1).performClick();
        assertTrue(StartedApp.waitFor(() -> AudioClubManager.ins().isApplied()));
        AudioEndpoints.of(server).acceptAsk("7015", 1001);
        assertTrue(StartedApp.waitFor(() -> AudioClubManager.ins().isLinking()));
        AudioLinkDelegate link = linkService();
        assertFalse(link.isAudioMute());
        // on the mic, the link button asks the server to mute; its answer mutes the voice sender
        room.rootView.findViewById(com.ixvivo.starstar.R.id.audio_room_user_link_btn).performClick();
        assertTrue(StartedApp.waitFor(() -> server.conn.received().stream().anyMatch(f -> f.text().contains("\"c.mtfb\"")
                && f.text().contains("\"mute\":1"))));
        assertTrue(StartedApp.waitFor(() -> muted(link)));
        room.stopLink();
    }

    @Test
    public void onTheMicTheVoiceLinkKeepsTheSeatAlive() throws Exception {
        AudioRoomFragment room = openRoomWithItsSeats("7016");
        seat(room.seatLinkLayout, 1).performClick();
        assertTrue(StartedApp.waitFor(() -> AudioClubManager.ins().isApplied()));
        AudioEndpoints.of(server).acceptAsk("7016", 1001);
        assertTrue(StartedApp.waitFor(() -> AudioClubManager.ins().isLinking()));
        // the sender's keep-alive tick goes to the server over the long connection and over HTTP
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(StartedApp.waitFor(() -> server.conn.received().stream().anyMatch(f -> f.text().contains("\"c.lka\"")
                && f.text().contains("\"liveid\":\"7016\""))
                && server.http.requests().stream().anyMatch(r -> r.path.endsWith("/LIVE_LINK_KEEP") && "7016".equals(r.json().optString("id")))));
        room.stopLink();
    }

    /** The room's voice link service, bound as the room's proxy binds it. */
    private static AudioLinkDelegate linkService() {
        IBinder[] bound = new IBinder[1];
        Application app = RuntimeEnvironment.getApplication();
        app.bindService(new Intent(app, AudioLinkService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        StartedApp.waitFor(() -> bound[0] != null);
        return AudioLinkDelegate.Stub.asInterface(bound[0]);
    }

    private static boolean muted(AudioLinkDelegate link) {
        try {
            return link.isAudioMute();
        } catch (RemoteException e) {
            return false;
        }
    }

    @Test
    public void aNameChangedInTheNewRoomsSettingsIsSavedAndShowsInTheRoom() throws Exception {
        JSONObject live = AudioEndpoints.of(server).openRoom("7008", 1001, "Listener", "Evening talk").put("first_create", true);
        AudioRoomFragment room = enter("7008").audioRoomFragment;
        RoomSettingView settings = settingsOf(room);
        ((EditText) settings.findViewById(com.quavatro.cyvozo.R.id.editRoomName)).setText("Night talk");
        settings.findViewById(com.quavatro.cyvozo.R.id.commit_btn).performClick();
        // the server keeps the new name and the room's head shows it
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(room.roomUsersView, "Night talk")));
        assertEquals("Night talk", live.optString("name"));
    }

    @Test
    public void aBackgroundChosenFromTheSettingsIsSavedAndShowsInTheRoom() throws Exception {
        AudioEndpoints audio = AudioEndpoints.of(server);
        JSONObject plain = audio.addBackground(11, "Plain", 1);
        audio.addBackground(12, "Stars", 1);
        audio.openRoom("7009", 1001, "Listener", "Evening talk").put("first_create", true).put("bg", plain);
        AudioRoomFragment room = enter("7009").audioRoomFragment;
        RoomSettingView settings = settingsOf(room);
        settings.findViewById(com.quavatro.cyvozo.R.id.btnRoomBackgroundEnter).performClick();
        Intent toSelector = shadowOf(room.getActivity()).getNextStartedActivity();
        RoomBackgroundSelectorActivity selector = Robolectric.buildActivity(RoomBackgroundSelectorActivity.class, toSelector).setup().get();
        RecyclerView grid = selector.findViewById(com.quavatro.cyvozo.R.id.recycler_view);
        assertTrue(StartedApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2));
        // "Stars" opens in the preview, whose confirm chooses it
        RecyclerView.ViewHolder row = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(row, 1);
        row.itemView.performClick();
        Intent toPreview = shadowOf(selector).getNextStartedActivity();
        RoomBackgroundPreviewActivity preview = Robolectric.buildActivity(RoomBackgroundPreviewActivity.class, toPreview).setup().get();
        assertTrue(StartedApp.shows(preview.getWindow().getDecorView(), "Stars"));
        preview.findViewById(com.quavatro.cyvozo.R.id.confirm_button).performClick();
        shadowOf(selector).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        shadowOf(room.getActivity()).receiveResult(toSelector, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        settings.findViewById(com.quavatro.cyvozo.R.id.commit_btn).performClick();
        // the server keeps the room's new background and the room shows it
        assertTrue(StartedApp.waitFor(() -> "http://127.0.0.1/bg/12.png".equals(room.bgPicUrl)));
        assertEquals(12, audio.backgroundOf("7009").optInt("id"));
    }

    @Test
    public void theSeatsRankEntryOpensTheRoomsGiftRank() throws Exception {
        RoomEndpoints.of(server).addContribution("7010", "today_love", new JSONObject().put("id", 3003).put("nick", "Generous"), 520);
        AudioRoomFragment room = openRoom("7010").audioRoomFragment;
        // the classic seats' rank entry, once the room's seats have taken the room
        assertTrue(StartedApp.waitFor(() -> room.seatLinkLayout.findViewById(com.ixvivo.starstar.R.id.whole_item) != null));
        room.seatLinkLayout.findViewById(com.ixvivo.starstar.R.id.whole_item).performClick();
        Intent started = shadowOf(room.getActivity()).getNextStartedActivity();
        assertEquals(GiftNormalContributorActivity.class.getName(), started.getComponent().getClassName());
        GiftNormalContributorActivity rank = Robolectric.buildActivity(GiftNormalContributorActivity.class, started).setup().get();
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(rank.getWindow().getDecorView(), "Generous")));
    }

    @Test
    public void aWelfareRainPushedToTheRoomShowsAndATapTakesIt() throws Exception {
        AudioRoomFragment room = openRoom("7014").audioRoomFragment;
        assertTrue(StartedApp.waitFor(() -> room.welfareRainView != null));
        WelfareEndpoints welfare = WelfareEndpoints.of(server);
        assertEquals(1, welfare.rain("7014", 1, 51, 60, "Red packets"));
        // the rain shows and, once the server says it may be taken, shows its picture
        WelfareRainView rain = room.welfareRainView;
        assertTrue(StartedApp.waitFor(() -> rain.getVisibility() == View.VISIBLE
                && rain.findViewById(com.ixvivo.starstar.R.id.rainDynamicView).getVisibility() == View.GONE));
        rain.performClick();
        // the server gives the user the reward, which the receive dialog shows
        assertTrue(StartedApp.waitFor(() -> welfare.took("7014", 1, 51, 1001) && ShadowDialog.getLatestDialog() != null
                && StartedApp.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Red packets x10")));
    }

    /** With the campaign open (the feature switch that CyvozoLauncher loads), the room shows the server's banners. */
    @Test
    @SuppressWarnings("unchecked")
    public void anOpenCampaignShowsItsBannersInTheRoom() throws Exception {
        ((Map<String, Object>) server.state.computeIfAbsent("appconfig.raw", k -> new ConcurrentHashMap<String, Object>()))
                .put("ss_feature_switch", new JSONObject().put("isCampaignOpen", true));
        server.state.put("main.roomBanners", new JSONArray().put(new JSONObject().put("id", 21).put("is_start", true)
                .put("pic", server.baseUrl() + "/b21.png").put("jmp_url", server.baseUrl() + "/web/c.html")));
        try {
            StartedApp.agreed();
            SwitchConfigManager.INSTANCE.loadFeatureSwitch().subscribe();
            assertTrue(StartedApp.waitFor(SwitchConfigManager::isCampaignOpen));
            AudioRoomFragment room = openRoom("7015").audioRoomFragment;
            assertTrue(StartedApp.waitFor(() -> room.bannerLayout != null && room.bannerLayout.getVisibility() == View.VISIBLE
                    && room.bannerLayout.viewPager.getAdapter() != null));
            assertEquals(1, room.bannerLayout.viewPager.getAdapter().getItemCount());
            // a tap opens the campaign's page in the room's panel
            assertTrue(StartedApp.waitFor(() -> room.bannerLayout.viewPager.getChildCount() > 0));
            room.bannerLayout.viewPager.getChildAt(0).performClick();
            assertTrue(StartedApp.waitFor(() -> room.campaignDialog != null && room.campaignDialog.isShowing()));
            WebView page = StartedApp.first(room.campaignDialog.getWindow().getDecorView(), WebView.class);
            assertTrue(StartedApp.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(server.baseUrl() + "/web/c.html")));
        } finally {
            SwitchConfigManager.INSTANCE.setCampaignOpen(false); // the switch is process-wide
        }
    }

    /** The settings panel the creator's new room opens, once it shows the room's name from the server. */
    private static RoomSettingView settingsOf(AudioRoomFragment room) {
        StartedApp.waitFor(() -> StartedApp.first(room.shareEditView, RoomSettingView.class) != null);
        RoomSettingView settings = StartedApp.first(room.shareEditView, RoomSettingView.class);
        EditText name = settings.findViewById(com.quavatro.cyvozo.R.id.editRoomName);
        assertTrue(StartedApp.waitFor(() -> "Evening talk".contentEquals(name.getText())));
        return settings;
    }

    /**
     * Opens a room (as a user with a bound phone) and waits until the room's seat list, fetched
     * twice on entry (by the link presenter, then when the layout is ready), is in both times.
     */
    private AudioRoomFragment openRoomWithItsSeats(String liveId) throws Exception {
        PhoneBindHelper.INSTANCE.saveBindStatus(1001, true);
        LinkEvents events = new LinkEvents();
        EventBus.getDefault().register(events);
        AudioRoomFragment room = openRoom(liveId).audioRoomFragment;
        assertTrue(StartedApp.waitFor(() -> server.http.requests().stream()
                .filter(r -> r.path.endsWith("/link/users") && liveId.equals(r.param("liveid"))).count() == 2));
        int seen = events.count;
        StartedApp.waitFor(() -> events.count > seen);
        EventBus.getDefault().unregister(events);
        return room;
    }

    private static boolean seatedSelf(AudioRoomFragment room) {
        return room.linkManager.getLinkModels().stream().anyMatch(l -> l.u.id == 1001);
    }

    private static AudioSeatBaseView seat(View v, int position) {
        if (v instanceof AudioSeatBaseView && ((AudioSeatBaseView) v).getPosition() == position) {
            return (AudioSeatBaseView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AudioSeatBaseView found = seat(((ViewGroup) v).getChildAt(i), position);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aRoomTheServerDoesNotKnowOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentCenter.onAppReady(app);
        DMGT.gotoRoomById(app, "9999", FromEntityConfig.INSTANCE.getRecommend());
        assertTrue(StartedApp.waitFor(() -> server.http.requests().stream().anyMatch(r -> "9999".equals(r.params.get("id")))));
        StartedApp.waitFor(() -> false);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aDoubleTapOnARoomAsksForTheRoomOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartedApp.loggedIn(1001);
        AudioEndpoints.of(server).openRoom("7033", 2002, "Host", "Evening talk");
        DMGT.gotoRoomById(app, "7033", FromEntityConfig.INSTANCE.getRecommend());
        DMGT.gotoRoomById(app, "7033", FromEntityConfig.INSTANCE.getRecommend());
        assertTrue(StartedApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(1, server.http.requests().stream()
                .filter(r -> r.path.endsWith("/api/live/info") && "7033".equals(r.params.get("id"))).count());
    }

    /** Counts the seat-list updates that the link manager posts. */
    public static class LinkEvents {
        volatile int count;

        @Subscribe
        public void onEvent(LinkModelChangeEvent event) {
            count++;
        }
    }
}
