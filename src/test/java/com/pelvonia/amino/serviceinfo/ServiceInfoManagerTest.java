package com.pelvonia.amino.serviceinfo;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.ixvivo.starstar.standin.NetworkEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.network.http.responser.RspUpLoad;
import com.quavatro.cyvozo.business.imchat.utils.upload.QueenUploadManager;
import com.quavatro.cyvozo.business.imchat.utils.upload.UploadImageModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The host file's IMAGE_UPLOAD key as the chat's picture upload reads it: the picture goes to the stand-in, its URL comes back. */
@RunWith(RobolectricTestRunner.class)
public class ServiceInfoManagerTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void aChatPictureIsPostedToTheHostFilesUploadUrl() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RspUpLoad rsp = QueenUploadManager.getInstance().uploadImage(new UploadImageModel(picture.getPath())).toBlocking().first();
        String url = QueenUploadManager.getInstance().getUploadResultUrl(rsp);
        assertTrue(url, url.startsWith(StandInServer.start().baseUrl() + NetworkEndpoints.DOWNLOAD_PATH + "?name=image-"));
    }
}
