/*
 * Opens TestActivity after ComponentCenter.onAppReady and checks that the device id field has been
 * filled in. It then clicks the adapter entry, checks that this starts TestAdapterActivity, and
 * builds that activity from the recorded intent to count its list items. StandInServer is started
 * once for the class, before any test.
 */
package com.quavatro.cyvozo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.ComponentCenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The debug screen (opened from the Mine tab): shows the device id and opens the adapter test screen. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void showsTheDeviceIdAndOpensTheAdapterScreen() {
        ComponentCenter.onAppReady(RuntimeEnvironment.getApplication());
        TestActivity screen = Robolectric.buildActivity(TestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.tvDeviceId)).getText().toString();
        // Passes only when the text is neither empty nor the literal "Device id", so some other
        // value must have replaced it.
        assertFalse(shown.isEmpty() || shown.equals("Device id"));
        screen.findViewById(R.id.tvTestAdapter).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TestAdapterActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is only recorded, so the next screen is built from it by hand in
        // order to inspect its list.
        TestAdapterActivity adapterScreen = Robolectric.buildActivity(TestAdapterActivity.class, next).setup().get();
        RecyclerView list = adapterScreen.findViewById(R.id.testRecyclerView);
        // Only a lower bound of 20 items is required, not an exact count.
        assertEquals(true, list.getAdapter().getItemCount() >= 20);
    }
}
