/*
 * Opens the local music page through DMGT.openLocalMusic, then checks the back button, the listing
 * of device audio, adding a song to the playlist, and the network accompaniment search. The
 * device's media store is faked by two content providers registered under the "media" authority.
 * DeviceSongs returns one fixed row whatever the query asks for. DeviceAudio runs the page's own
 * query against SQLite, so a selection that leaves out non-music rows really takes effect.
 */
package com.quavatro.cyvozo.business.audio.playlist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.RoomEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.audio.playlist.search.AudioAccoSearchListDialog;
import com.quavatro.cyvozo.business.audio.playlist.search.AudioAccoSearchListView;
import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.music.playlist.PlaybackState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The local music page, opened from the room's playlist as DMGT opens it. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicActivityTest {

    @Test
    public void itOpensOnTheLocalMusicListAndBackClosesIt() {
        StartedApp.loggedIn(1001);
        Application app = RuntimeEnvironment.getApplication();
        // DMGT starts the page from the Application, so the intent is taken from the application's
        // shadow and not from an activity's.
        DMGT.openLocalMusic(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LocalMusicActivity.class.getName(), started.getComponent().getClassName());
        LocalMusicActivity activity = Robolectric.buildActivity(LocalMusicActivity.class, started).setup().get();
        // The page opens on the local list view rather than the import view.
        assertTrue(activity.currentView instanceof LocalMusicView);
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSongOnTheDeviceShowsAndItsAddPutsItOnThePlaylist() {
        StartedApp.loggedIn(1001);
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted before the page is built, so the media store query is
        // allowed to run.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // "media" is the MediaStore authority, so the page's audio queries reach DeviceSongs.
        Robolectric.setupContentProvider(DeviceSongs.class, "media");
        DMGT.openLocalMusic(app);
        LocalMusicActivity activity = Robolectric.buildActivity(LocalMusicActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = ((LocalMusicView) activity.currentView).recyclerView;
        // The adapter may still be null while the query runs, so it is checked before its count.
        assertTrue(StartedApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // The provider's title is "Evening Song.mp3", and the row is expected to show it without
        // the ".mp3" extension.
        assertEquals("Evening Song", ((TextView) row.itemView.findViewById(R.id.song_name)).getText().toString());
        row.itemView.findViewById(R.id.song_add).performClick();
        // The expected playlist key joins the shown name and the row's date_added, 1700000000,
        // with a hyphen; the test fails unless waitFor reports that this entry appeared.
        assertTrue(StartedApp.waitFor(() -> PlaybackState.getInstance().exists("Evening Song-1700000000")));
    }

    @Test
    public void aRecordingOnTheDeviceIsNotListedAsASong() {
        StartedApp.loggedIn(1001);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // DeviceAudio honours the query's selection, unlike DeviceSongs, so the recording is
        // listed unless the page filters it out.
        Robolectric.setupContentProvider(DeviceAudio.class, "media");
        DMGT.openLocalMusic(app);
        LocalMusicActivity activity = Robolectric.buildActivity(LocalMusicActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = ((LocalMusicView) activity.currentView).recyclerView;
        // The wait accepts any count above zero, so if the recording is listed too, the failure
        // comes from the exact count check on the next line.
        assertTrue(StartedApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Evening Song", ((TextView) StartedApp.boundRow(list, 0).itemView.findViewById(R.id.song_name)).getText().toString());
    }

    @Test
    public void theNetImportListsTheServersAccompanimentsAndFindsOneByName() {
        // This test starts its own server, because the class has no shared one.
        RoomEndpoints accompaniments = RoomEndpoints.of(StandInServer.start());
        // Each accompaniment gets an id, a title, an artist and one byte of data.
        accompaniments.addAccompaniment(61, "Harbour lullaby", "Mira", new byte[]{1});
        accompaniments.addAccompaniment(62, "Desert wind", "Sol", new byte[]{2});
        StartedApp.loggedIn(1001);
        Application app = RuntimeEnvironment.getApplication();
        DMGT.openLocalMusic(app);
        LocalMusicActivity activity = Robolectric.buildActivity(LocalMusicActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.import_from_net_btn).performClick();
        // The import button shows a dialog; the latest dialog is cast to reach its search list
        // view.
        AudioAccoSearchListView search = ((AudioAccoSearchListDialog) ShadowDialog.getLatestDialog()).searchListView;
        // the server's accompaniments are recommended, and typing a name searches them
        assertTrue(StartedApp.waitFor(() -> names(search.recListView.listView).contains("Desert wind")));
        // The query is all lower case while the title is capitalised, so the result must match
        // "Harbour lullaby" regardless of case.
        search.headView.editText.setText("harbour");
        // The list must hold exactly that one title; "Desert wind" must drop out.
        assertTrue(StartedApp.waitFor(() -> List.of("Harbour lullaby").equals(names(search.accoListView))));
    }

    /**
     * Returns an empty list while the adapter is still null, so callers can poll it before any
     * data arrives.
     */
    private static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each adapter item is expected to be an AccoModel; the name is read from its track.
            names.add(((AccoModel) list.getAdapter().getItem(i)).track.name);
        }
        return names;
    }

    /** The device's audio, as the media store keeps it: the song and a five-minute recording, which is no music. */
    public static class DeviceAudio extends DeviceSongs {
        /**
         * Each call builds a fresh in-memory database (a null path), so queries never share state.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            SQLiteDatabase audio = SQLiteDatabase.create(null);
            // The columns are untyped, and is_music holds 1 for music and 0 for anything else.
            audio.execSQL("create table audio (title, artist, _data, duration, date_added, is_music)");
            audio.execSQL("insert into audio values ('Evening Song.mp3', 'Singer', '/sdcard/Music/evening.mp3', 120000, 1700000000, 1)");
            audio.execSQL("insert into audio values ('Meeting.mp3', 'Me', '/sdcard/Recordings/meeting.mp3', 300000, 1700000100, 0)");
            // The projection, selection, arguments and sort order come from the caller; with no
            // is_music condition in the selection, both rows come back.
            return audio.query("audio", projection, selection, args, null, null, order);
        }
    }

    /** The device's music, as the media store lists it: one song of two minutes. */
    public static class DeviceSongs extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A MatrixCursor ignores the projection, the selection and the order, so every query
            // gets this one row.
            MatrixCursor songs = new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_ADDED});
            songs.addRow(new Object[]{"Evening Song.mp3", "Singer", "/sdcard/Music/evening.mp3", 120000, 1700000000});
            return songs;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded; it needs no setup.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * No write is supported: insert returns no URI, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
