/*
 * Covers the new-device check a login opens. codePage opens DevIndifyActivity through
 * DMGT.openDevVerify for a +86 number, taps the verify button, waits for the code page to start,
 * and builds it. The two tests then read the code DeviceEndpoints recorded for that number and
 * type it either unchanged or altered. A correct code must mark the device verified and finish the
 * page. A wrong one must show a dialog, keep the page open and leave the number unverified.
 */
package com.quavatro.cyvozo.business.user.account.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.DeviceEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The new-device check as a login opens it: DMGT.openDevVerify, ask for the code, type it. */
@RunWith(RobolectricTestRunner.class)
public class DevIndifyActivityTest {

    /**
     * Shared by both tests and set once in server() from the device entry of the server state.
     */
    private static DeviceEndpoints devices;

    @BeforeClass
    public static void server() {
        devices = (DeviceEndpoints) StandInServer.start().state.get("device");
    }

    /** Opens the check for +86 phone, asks for the code, and opens the code page it leads to. */
    private static DevTelCodeIndifyActivity codePage(String phone) {
        StartedApp.agreed();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openDevVerify(host, phone, "+86");
        DevIndifyActivity check = Robolectric.buildActivity(DevIndifyActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        // Clears starts already queued on the application, so the wait below can only be met by
        // the start that the verify tap triggers.
        app.clearNextStartedActivities();
        check.findViewById(R.id.indify_now).performClick();
        // The code page is not started within the click itself, so the test polls the
        // application's start queue until it appears.
        assertTrue(StartedApp.waitFor(() -> app.peekNextStartedActivity() != null));
        Intent next = app.getNextStartedActivity();
        assertEquals(DevTelCodeIndifyActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DevTelCodeIndifyActivity.class, next).setup().get();
    }

    @Test
    public void theCodeFromTheCallVerifiesTheDevice() {
        DevTelCodeIndifyActivity page = codePage("13800001234");
        // Codes are keyed by country code and number without the plus sign: 86 + 13800001234 gives
        // 8613800001234.
        String code = devices.codeFor("8613800001234");
        assertNotNull(code);
        page.fillBlankView.setText(code);
        page.findViewById(R.id.rbtn).performClick();
        assertTrue(StartedApp.waitFor(() -> devices.verified("8613800001234")));
        assertTrue(StartedApp.waitFor(page::isFinishing));
    }

    @Test
    public void aWrongCodeIsRefused() {
        DevTelCodeIndifyActivity page = codePage("13900005678");
        String code = devices.codeFor("8613900005678");
        // Only the first digit changes: a leading 1 becomes 2, anything else becomes 1. The typed
        // code then always differs from the real one but keeps its length, which needs a non-empty
        // code.
        page.fillBlankView.setText(code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1));
        page.findViewById(R.id.rbtn).performClick();
        // The refusal is shown as a dialog. The page must stay open and the number must stay
        // unverified on the server.
        assertTrue(StartedApp.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertFalse(page.isFinishing());
        assertFalse(devices.verified("8613900005678"));
    }
}
