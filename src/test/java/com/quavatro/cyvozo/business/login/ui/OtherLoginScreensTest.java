package com.quavatro.cyvozo.business.login.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The other version's login screens open from their declared intents with their layouts. */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginScreensTest {

    @Test
    public void eachLoginScreenOpensWithItsLayout() {
        StandInServer.start();
        Class<?>[] screens = {SelectLoginActivity.class, PhoneLoginActivity.class, PhoneVerifyActivity.class,
                PhoneInfoEditActivity.class, LoginDialogActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen;
            Activity opened = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
            ViewGroup content = opened.findViewById(android.R.id.content);
            assertTrue(screen.getSimpleName(), content.getChildCount() > 0);
            assertFalse(screen.getSimpleName(), opened.isFinishing());
        }
    }
}
