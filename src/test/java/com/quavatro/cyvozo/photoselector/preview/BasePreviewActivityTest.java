/*
 * Launches BasePreviewActivity with two photo paths under the "imgUrls" extra. It checks that the
 * pager gets one page per path and that clicking the back button finishes the activity.
 */
package com.quavatro.cyvozo.photoselector.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BasePreviewActivityTest {

    @Test
    public void showsOnePageAPhotoAndTheBackButtonCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasePreviewActivity.class);
        intent.putStringArrayListExtra("imgUrls", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        // setup() drives the activity through create, start and resume. The try-with-resources
        // block closes the controller once the checks are done.
        try (ActivityController<BasePreviewActivity> controller = Robolectric.buildActivity(BasePreviewActivity.class, intent).setup()) {
            BasePreviewActivity activity = controller.get();
            // Two paths give two pages. The paths need not exist, since only the adapter's count
            // is read.
            assertEquals(2, activity.viewPager.getAdapter().getCount());

            activity.findViewById(com.quavatro.cyvozo.photoselector.R.id.btn_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
