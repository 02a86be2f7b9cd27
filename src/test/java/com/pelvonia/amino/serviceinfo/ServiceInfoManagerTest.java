/*
 * Uploads a small PNG through QueenUploadManager to the StandInServer, once directly and once
 * through the queued task path. It checks the URL that comes back and the UploadManager state of
 * the newest upload. picture writes the file that both uploads read. lastUpload reads the last
 * entry of UploadManager's list, so it relies on the queued upload being appended last.
 */
package com.pelvonia.amino.serviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.NetworkEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.network.http.responser.RspUpLoad;
import com.pelvonia.amino.network.upload.UploadInfo;
import com.pelvonia.amino.network.upload.UploadManager;
import com.quavatro.cyvozo.business.imchat.utils.upload.QueenUploadManager;
import com.quavatro.cyvozo.business.imchat.utils.upload.UploadImageModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The host file's IMAGE_UPLOAD key as the chat's picture uploads read it: the picture goes to the stand-in, its URL comes back. */
@RunWith(RobolectricTestRunner.class)
public class ServiceInfoManagerTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void aChatPictureIsPostedToTheHostFilesUploadUrl() throws Exception {
        // toBlocking().first() blocks the test thread until the first response arrives.
        RspUpLoad rsp = QueenUploadManager.getInstance().uploadImage(new UploadImageModel(picture().getPath())).toBlocking().first();
        String url = QueenUploadManager.getInstance().getUploadResultUrl(rsp);
        // The URL has to start with the base URL, then DOWNLOAD_PATH, then "?name=image-"; the URL
        // itself is the failure message.
        assertTrue(url, url.startsWith(StandInServer.start().baseUrl() + NetworkEndpoints.DOWNLOAD_PATH + "?name=image-"));
    }

    /** A queued picture upload reads as UploadManager.STATE_SUCCESS when its result arrives, and stays so. */
    @Test
    public void aQueuedPictureUploadEndsInTheSuccessState() throws Exception {
        List<Integer> states = new ArrayList<>();
        // The state is read inside subscribe, at the moment each result arrives; the list is
        // mutable and the second argument is null.
        QueenUploadManager.getInstance().uploadImageTask(new ArrayList<>(Collections.singletonList(
                new UploadImageModel(picture().getPath()))), null).subscribe(rsp -> states.add(lastUpload().getState()));
        assertTrue(StartedApp.waitFor(() -> !states.isEmpty()));
        // Exactly one result arrived, and the upload already read as a success when it did.
        assertEquals(Collections.singletonList(UploadManager.STATE_SUCCESS), states);
        // After the main looper's queued work has run, the state must still be a success.
        ShadowLooper.idleMainLooper();
        assertEquals(UploadManager.STATE_SUCCESS, lastUpload().getState());
    }

    private static UploadInfo lastUpload() {
        List<UploadInfo> infos = UploadManager.getInstance().getUploadInfos();
        // Throws if no upload has been recorded, since an empty list gives index -1.
        return infos.get(infos.size() - 1);
    }

    private static File picture() throws Exception {
        // The same cache-dir name is used each time, so every call overwrites the previous file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 4×4 ARGB bitmap is enough for a valid PNG; PNG ignores the quality of 100 because
            // it is lossless.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }
}
