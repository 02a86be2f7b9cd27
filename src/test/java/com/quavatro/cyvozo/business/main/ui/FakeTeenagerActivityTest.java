/*
 * Checks the teenager-mode lock screen under Robolectric. The screen is built with a wechat_num
 * extra. The back key must not finish it. Its close button must start TeenagerSettingActivity for
 * a result. The started intent is read from the activity's shadow and must carry setting mode 2
 * and the same wechat_num.
 */
package com.quavatro.cyvozo.business.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The teenager-mode lock as FakeTeenagerActivity.start(context, wechatNum) sends it: back keeps it, close asks for the password. */
@RunWith(RobolectricTestRunner.class)
public class FakeTeenagerActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void closeOpensThePasswordCheckAndBackIsKept() {
        StartedApp.loggedIn(1001);
        Application app = RuntimeEnvironment.getApplication();
        // "wx1" is only checked for being passed on unchanged into the next screen's intent.
        Intent intent = new Intent(app, FakeTeenagerActivity.class).putExtra("wechat_num", "wx1");
        FakeTeenagerActivity lock = Robolectric.buildActivity(FakeTeenagerActivity.class, intent).setup().get();

        lock.onBackPressed();
        // isFinishing stays false only if onBackPressed did not finish the activity, so the lock
        // cannot be left with the back key.
        assertFalse(lock.isFinishing());
        lock.findViewById(R.id.tvClose).performClick();
        // The close click must have gone through startActivityForResult for its intent to be read
        // here as the next one started for a result.
        ShadowActivity.IntentForResult check = shadowOf(lock).getNextStartedActivityForResult();
        assertEquals(TeenagerSettingActivity.class.getName(), check.intent.getComponent().getClassName());
        // Mode 2 is expected here, while TeenagerSettingActivityTest sets a password with mode 1;
        // the default 0 makes a missing extra fail the check.
        assertEquals(2, check.intent.getIntExtra("SETTING_MODE", 0));
        assertEquals("wx1", check.intent.getStringExtra("wechat_num"));
    }
}
