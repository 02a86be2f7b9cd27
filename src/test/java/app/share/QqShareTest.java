/*
 * Sends a link share through QqShare from a bare activity and collects the listener's error codes.
 * In this environment the share fails, and the code the listener receives is checked to be -6.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvivo.starstar.StartedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A link shared to QQ goes through the QQ share manager; QQ's answer (here: not installed) reaches the caller with its code. */
@RunWith(RobolectricTestRunner.class)
public class QqShareTest {

    @Test
    public void aFailedShareIsPassedOnWithItsCode() {
        // Only the privacy agreement is set up; no login or server is needed for the share path.
        StartedApp.agreed();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShareParams params = new ShareParams();
        params.title = "Help";
        params.summary = "the help page";
        params.targetUrl = "http://127.0.0.1/page";
        List<Integer> errors = new ArrayList<>();

        new QqShare().share(page, params, new ShareListener() {
            @Override
            public void onError(int errorId) {
                errors.add(errorId);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object obj) {
            }
        });

        // The error may arrive after share returns, so the list is polled rather than checked at
        // once.
        assertTrue(StartedApp.waitFor(() -> !errors.isEmpty()));
        // Checks that the code is passed through unchanged, not just that some error arrived.
        assertEquals(-6, (int) errors.get(0));
    }
}
