package com.pelvonia.amino.financial.certificate;

import com.ixvivo.starstar.StartedApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.standin.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** The income certificate page the web bridge opens: its state comes from the stand-in, nothing sent yet asks for both sides. */
@RunWith(RobolectricTestRunner.class)
public class UploadAuthActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Before
    public void componentsReady() {
        StartedApp.agreed();
    }

    @Test
    public void newUserIsAskedToUploadBothSides() throws Exception {
        UploadAuthActivity page = open();
        TextView commit = page.findViewById(R.id.mCommitBtn);
        await(page, commit, R.string.str_upload_auth_status_commit);
        // With no pictures uploaded, the commit button cannot be clicked.
        assertFalse(commit.isClickable());
    }

    @Test
    public void aSavedCertificateShowsAsInReview() throws Exception {
        try {
            // A one-element array lets the lambda set the flag. The error path leaves it false, so
            // the wait below fails.
            boolean[] saved = new boolean[1];
            CertificationNetManager.commitCertificationIdCardInfo("http://127.0.0.1/f.jpg", "http://127.0.0.1/b.jpg", 0)
                    .subscribe(result -> saved[0] = result.isSuccess(), error -> { });
            assertTrue(StartedApp.waitFor(() -> saved[0]));
            UploadAuthActivity page = open();
            await(page, page.findViewById(R.id.mCommitBtn), R.string.str_upload_auth_status_review);
        } finally {
            server.state.remove("gift.certs");
        }
    }

    /** A front picture whose upload ends after the back was tapped is still kept as the front. */
    @Test
    public void aFrontPictureStaysTheFrontWhenTheBackIsTappedDuringItsUpload() throws Exception {
        UploadAuthActivity page = open();
        await(page, page.findViewById(R.id.mCommitBtn), R.string.str_upload_auth_status_commit);
        page.findViewById(R.id.mFacadeContainer).performClick();
        Intent picker = shadowOf(page).getNextStartedActivity();
        File front = new File(page.getCacheDir(), "front.jpg");
        // The file only needs to exist with some content for the picker's result to point at.
        Files.write(front.toPath(), new byte[]{1, 2, 3});
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(front)));
        page.findViewById(R.id.mObverseContainer).performClick(); // the front is still uploading
        View frontImage = page.findViewById(R.id.mFacadeImageView);
        // Waits up to about 5 s, idling the looper, for the upload to end and the front image to
        // show.
        for (int i = 0; i < 50 && frontImage.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, frontImage.getVisibility());
        // The back's default image must still be visible, so the finished front upload was not
        // placed on the back.
        assertEquals(View.VISIBLE, page.findViewById(R.id.mDefaultObverseImageView).getVisibility());
    }

    private static UploadAuthActivity open() {
        return Robolectric.buildActivity(UploadAuthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadAuthActivity.class)).setup().get();
    }

    private static void await(UploadAuthActivity page, TextView view, int text) throws InterruptedException {
        String want = page.getString(text);
        // contentEquals compares the text straight from the view. After 50 rounds, assertEquals
        // reports what the button shows.
        for (int i = 0; i < 50 && !want.contentEquals(view.getText()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(want, view.getText().toString());
    }
}
