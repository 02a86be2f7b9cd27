package com.quavatro.cyvozo.business.login.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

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
        StartedApp.agreed(); // the components ready (image loading among them), as the start leaves them
        Class<?>[] screens = {SelectLoginActivity.class, PhoneLoginActivity.class, PhoneVerifyActivity.class,
                LoginDialogActivity.class, PhoneInfoEditActivity.class};
        List<String> failed = new ArrayList<>();
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen;
            try {
                Activity opened = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
                ViewGroup content = opened.findViewById(android.R.id.content);
                if (content.getChildCount() == 0 || opened.isFinishing()) {
                    failed.add(screen.getSimpleName() + ": empty or closed");
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                failed.add(screen.getSimpleName() + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }
}
