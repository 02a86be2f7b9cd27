/*
 * Checks that ImageScanner turns media-store rows into albums: a first all-photos album over every
 * row whose file exists on disk, then one album per bucket. Pictures is a ContentProvider
 * registered under MediaStore.AUTHORITY, and it answers every query with the static rows the test
 * fills in before creating it. So rows must be set before the provider is built and the scanner
 * runs. Rows whose DATA path does not exist are left out of every count.
 */
package com.quavatro.cyvozo.photoselector.album;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageScannerTest {

    /** The device's pictures: two in "Camera", one in "Shots", one whose file is gone. */
    public static class Pictures extends ContentProvider {
        /**
         * Rows returned by the provider, one per image, in column order bucket id, bucket name,
         * date added, path. The field is static and shared, so a test sets it before any query.
         */
        static String[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.BUCKET_ID,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_ADDED,
                    MediaStore.Images.ImageColumns.DATA});
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void albumsGroupTheExistingPhotosByBucketAfterTheAllPhotosAlbum() throws Exception {
        // Real temporary files, so these three paths exist. The fourth row's path does not exist,
        // which is why the total is 3 rather than 4.
        File a = File.createTempFile("pica", ".jpg");
        File b = File.createTempFile("picb", ".jpg");
        File c = File.createTempFile("picc", ".jpg");
        Pictures.rows = new String[][]{
                {"1", "Camera", "30", a.getPath()},
                {"2", "Shots", "20", b.getPath()},
                {"1", "Camera", "10", c.getPath()},
                {"2", "Shots", "5", "/gone.jpg"}};
        // Registers the provider under the media authority, so the scanner's content resolver
        // queries reach Pictures.
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);

        List<PhotoAlbum> albums = new ImageScanner(RuntimeEnvironment.getApplication()).fetchAlbums();

        // Worked: Camera holds a and c (2) and Shots holds only b (1), because /gone.jpg is
        // dropped. The all-photos album therefore counts 3.
        assertEquals(3, albums.size());
        assertEquals("所有照片", albums.get(0).name);
        assertEquals(3, albums.get(0).count);
        // Bucket albums are matched by name rather than position, so their order is not checked.
        // Each album's path is the file of its first row in cursor order: a for Camera (date 30
        // before 10) and b for Shots.
        for (PhotoAlbum album : albums.subList(1, 3)) {
            boolean camera = "Camera".equals(album.name);
            assertEquals(camera ? 2 : 1, album.count);
            assertEquals(camera ? a.getPath() : b.getPath(), album.path);
        }
    }
}
