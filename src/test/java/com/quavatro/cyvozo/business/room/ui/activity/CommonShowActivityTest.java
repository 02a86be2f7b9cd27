/*
 * Drives the picture preview as the gallery launches it. Each test fills GalleryMediaManager's
 * shared item list and builds a CommonShowParam. DMGT.openCommonShow then starts the preview for a
 * result from a bare host, and the preview is built from that recorded intent. One test selects
 * the shown picture and completes, checking the result code and the param handed back. The other
 * long-presses the picture and checks which permission the menu's save item requests.
 */
package com.quavatro.cyvozo.business.room.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.quavatro.cyvozo.business.room.ui.bean.CommonShowParam;
import com.quavatro.cyvozo.common.widget.gallery.GalleryMediaItem;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.gallery.GalleryMediaManager;

/** The picture preview as the gallery opens it: a tapped picture is picked and handed back. */
@RunWith(RobolectricTestRunner.class)
public class CommonShowActivityTest {

    @Test
    public void aPickedPictureGoesBackToTheGallery() {
        StartedApp.agreed();
        List<GalleryMediaItem> pictures = new ArrayList<>();
        // Three items with distinct paths p0, p1 and p2, so the picked one can be told apart in
        // the result.
        for (int i = 0; i < 3; i++) {
            GalleryMediaItem picture = new GalleryMediaItem(1);
            picture.picUrl = "/sdcard/DCIM/p" + i + ".jpg";
            pictures.add(picture);
        }
        // The items go into the shared manager before the preview is built, so the preview has
        // pictures when it is created.
        GalleryMediaManager.getInstance().setMediaItems(pictures);
        CommonShowParam param = new CommonShowParam();
        param.title = "from_choice";
        param.type = 1;
        param.selectedItems = new ArrayList<>();
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openCommonShow(gallery, param, 200);
        // openCommonShow starts the preview for a result with request code 200. So the intent is
        // read from the for-result record, not from the plain started-activity queue.
        Intent started = shadowOf(gallery).getNextStartedActivityForResult().intent;

        CommonShowActivity preview = Robolectric.buildActivity(CommonShowActivity.class, started).setup().get();
        // The click on the position control selects the picture on screen. The expected path p1
        // means the picture shown then is the item at index 1.
        preview.findViewById(R.id.position).performClick();
        preview.findViewById(R.id.txt_complete).performClick();
        ShadowActivity shadow = shadowOf(preview);
        // 101 is the result code the completed preview is expected to set. The selection comes
        // back as a CommonShowParam parcelable under select_data, holding only the one clicked
        // item.
        assertEquals(101, shadow.getResultCode());
        CommonShowParam picked = shadow.getResultIntent().getParcelableExtra("select_data");
        assertEquals(1, picked.selectedItems.size());
        assertEquals("/sdcard/DCIM/p1.jpg", picked.selectedItems.get(0).picUrl);
    }

    @Test
    public void savingAPreviewedPictureAsksForTheStoragePermission() {
        StartedApp.agreed();
        GalleryMediaItem picture = new GalleryMediaItem(1);
        picture.picUrl = "/sdcard/DCIM/p0.jpg";
        // List.of gives an immutable list, so it is copied into a mutable ArrayList before being
        // handed to the manager.
        GalleryMediaManager.getInstance().setMediaItems(new ArrayList<>(List.of(picture)));
        CommonShowParam param = new CommonShowParam();
        param.title = "from_choice";
        param.selectedItems = new ArrayList<>();
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openCommonShow(gallery, param, 200);
        Intent started = shadowOf(gallery).getNextStartedActivityForResult().intent;

        CommonShowActivity preview = Robolectric.buildActivity(CommonShowActivity.class, started).setup().get();
        // a long press on the picture opens its menu, whose first item saves it
        preview.findViewById(R.id.photo_view).performLongClick();
        ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom_panel)).getChildAt(0).performClick();
        // The save item is expected to request external storage write access. Only the first
        // permission of the last recorded request is compared.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(preview).getLastRequestedPermission().requestedPermissions[0]);
    }
}
