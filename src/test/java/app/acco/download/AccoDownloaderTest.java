package app.acco.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.RoomEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.entity.acco.AccoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.acco.list.AccoListPresenter;
import app.acco.view.AccoListView;
import app.accompany.cache.listener.CacheStateListener;
import app.accompany.cache.remote.data.AccoTaskManager;

/** An accompaniment from the room's list is downloaded and kept, as the list's download button does it. */
@RunWith(RobolectricTestRunner.class)
public class AccoDownloaderTest {

    @Test
    public void aListedAccompanimentIsDownloadedAndKept() throws Exception {
        StandInServer server = StandInServer.start();
        byte[] audio = new byte[3000];
        // Only the last byte is nonzero, so a file that is cut short or filled with zeros at the
        // same length fails the byte comparison at the end.
        audio[2999] = 7;
        RoomEndpoints.of(server).addAccompaniment(41, "Moon song", audio);
        StartedApp.loggedIn(1001);
        List<AccoModel> listed = new ArrayList<>();
        AccoListPresenter presenter = new AccoListPresenter(new AccoListView<AccoModel>() {
            public void setData(List<AccoModel> data) {
                listed.addAll(data);
            }

            public void appendData(List<AccoModel> data) {
            }
        });
        // The refresh is asynchronous, so the list is polled until the view's setData has
        // delivered at least one entry.
        presenter.refresh();
        assertTrue(StartedApp.waitFor(() -> !listed.isEmpty()));

        AccoModel acco = listed.get(0);
        AccoDownloader task = AccoTaskManager.getInstance().createTask(acco);
        List<String> states = new ArrayList<>();
        // held here as the list cell holds it (the downloader keeps it weakly)
        CacheStateListener cell = new CacheStateListener() {
            public void onStart(int trackId) {
                states.add("start " + trackId);
            }

            public void onProgressChanged(int trackId, int progress) {
            }

            public void onError2(int trackId, int errorCode, String error, int percent) {
                states.add("error " + errorCode);
            }

            public void onFinish(int trackId) {
                states.add("finish " + trackId);
            }
        };
        task.setListener(cell);
        // the device has room for it
        ShadowStatFs.registerStats(TrackFileUtils.getRootDir(), 1000, 1000, 1000);
        task.start();
        // The recorded states are the failure message, so an "error" entry with its code shows up
        // if the status never reaches 3.
        assertTrue(states.toString(), StartedApp.waitFor(() -> task.getStatus() == 3));
        assertEquals(List.of("start 41", "finish 41"), states);
        assertTrue(AccoTaskManager.getInstance().getDownloaded().contains(acco));
        // The file is read from the path TrackFileUtils derives for this model, so this passes
        // only if the download wrote where later lookups expect it.
        assertArrayEquals(audio, Files.readAllBytes(new File(TrackFileUtils.getFilePath(acco)).toPath()));
    }
}
