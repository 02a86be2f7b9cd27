/*
 * Drives the picture picker end to end: a ContentProvider registered under the media authority
 * answers every query with one row pointing at a small PNG in the app's files directory,
 * GalleryActivity lists it, the test selects it and presses complete, and the result intent must
 * carry that file's path. Pictures.path is the shared state between the two: the test sets it
 * before the provider is created and before the screen queries it.
 */
package com.quavatro.cyvozo.common.widget.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.room.ui.bean.CommonShowParam;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The local picture picker: the device's pictures are listed; one is picked and handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /** The device's media store, holding one picture. */
    public static class Pictures extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric builds the provider; a query made while
         * it is still null returns a row whose data column is null.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection, selection, arguments and order, and always returns the
            // same single row, so the screen sees exactly one picture whatever it asks for.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED});
            c.addRow(new Object[]{path, "7", "1700000000"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void aPickedPictureIsHandedBack() throws Exception {
        StartedApp.agreed();
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getFilesDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 4x4 PNG is written so the path in the provider's row names a file that exists
            // and can be decoded.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Pictures.path = picture.getPath();
        // MediaStore's authority is media, so registering Pictures under it sends the screen's
        // MediaStore queries here.
        Robolectric.buildContentProvider(Pictures.class).create("media");
        GalleryActivity screen = Robolectric.buildActivity(GalleryActivity.class, new Intent(app, GalleryActivity.class)).setup().get();
        assertTrue(StartedApp.waitFor(() -> screen.adapter.getItemCount() == 1));
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        // RecyclerView creates no view holders until it is measured and laid out; without these
        // two calls findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_frame).performClick();
        assertTrue(screen.completeText.isEnabled());
        screen.findViewById(R.id.tv_complete).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(101, shadowOf(screen).getResultCode());
        CommonShowParam picked = shadowOf(screen).getResultIntent().getParcelableExtra("select_data");
        assertEquals(picture.getPath(), picked.selectedItems.get(0).picUrl);
    }
}
