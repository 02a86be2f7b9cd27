/*
 * Sets a teenager password through TeenagerSettingActivity in mode 1 under Robolectric. Both
 * password fields get the same four digits, which must enable the commit button. A commit must set
 * the static MainActivity.teenagerModeOn, start FakeTeenagerActivity and finish the settings page.
 */
package com.quavatro.cyvozo.business.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.audio.lock.ui.PasswordWrapperEditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The teenager password screen as TeenagerSettingActivity.start(context, 1) sends it. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerSettingActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void settingAPasswordTurnsTeenagerModeOn() {
        StartedApp.loggedIn(1001);
        // The flag is static and also set by other tests such as MainActivityTest, so it is
        // cleared first; the wait below then proves this commit set it.
        MainActivity.teenagerModeOn = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TeenagerSettingActivity.class).putExtra("SETTING_MODE", 1);
        TeenagerSettingActivity setting = Robolectric.buildActivity(TeenagerSettingActivity.class, intent).setup().get();

        ((PasswordWrapperEditText) setting.findViewById(R.id.tvPassword1)).setText("1234");
        ((PasswordWrapperEditText) setting.findViewById(R.id.tvPassword2)).setText("1234");
        // The button is enabled only because both entries hold the same text.
        assertTrue(setting.findViewById(R.id.tvCommit).isEnabled());
        setting.findViewById(R.id.tvCommit).performClick();

        // The mode turns on only after the commit's server round trip, so it is polled rather than
        // read at once.
        assertTrue(StartedApp.waitFor(() -> MainActivity.teenagerModeOn));
        assertEquals(FakeTeenagerActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // The settings page closes itself once the lock screen has been started.
        assertTrue(setting.isFinishing());
    }
}
