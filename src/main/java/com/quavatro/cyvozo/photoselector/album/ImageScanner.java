/*
 * Scans the device's external image store in the background and groups its JPEG and PNG photos
 * into albums by bucket, with an extra all-photos album placed first. startScan clears the
 * cancelled flag and runs a ScanTask, whose worker thread calls fetchAlbums while its main-thread
 * callbacks report start and finish to a ScanCallback. cancel sets that flag, which fetchAlbums
 * checks on every row, and cancels the task.
 */
package com.quavatro.cyvozo.photoselector.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>图片扫描</p>
 */
public class ImageScanner {

    /**
     * Read only by fetchAlbums, checked once per cursor row. It is cleared again when a new scan
     * starts.
     */
    public Context context;
    public ScanTask task;
    /**
     * Set by cancel, cleared by startScan, and read by fetchAlbums on the worker thread before
     * each cursor row.
     */
    public boolean cancelled = false;

    public ImageScanner(Context context) {
        this.context = context;
    }

    /**
     * If the task is cancelled, AsyncTask skips onPostExecute, so onScanFinished is never called
     * for that scan.
     */
    public class ScanTask extends AsyncTask<Void, Integer, List<PhotoAlbum>> {

        public ScanCallback listener;

        public ScanTask(ScanCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            listener.onScanStarted();
        }

        @Override
        public List<PhotoAlbum> doInBackground(Void... params) {
            return fetchAlbums();
        }

        @Override
        public void onPostExecute(List<PhotoAlbum> photoAlbums) {
            listener.onScanFinished(photoAlbums);
        }
    }

    /**
     * 是否存在
     */
    public boolean fileExists(String path) {
        // new File(null) throws, and the catch reports that as missing, so rows without a path are
        // skipped.
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 取得所有相簿
     */
    public final List<PhotoAlbum> fetchAlbums() {
        List<PhotoAlbum> result = new ArrayList<>();
        // 包含所有照片的专辑
        PhotoAlbum photoAlbum = new PhotoAlbum("所有照片");
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Rows are sorted newest modification first, so the first row seen in each bucket is
            // its most recently modified existing file.
            cursor = resolver.query(
                    images,
                    null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"},
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            PhotoAlbum album;
            PhotoInfo info;
            Map<String, PhotoAlbum> nameMap = new HashMap<>();
            String bucketId, name, dateAdded, path;
            while (cursor.moveToNext()) {
                // result is still empty here, because buckets are copied into it only after the
                // loop, so a cancelled scan yields no albums.
                if (cancelled) {
                    return result;
                }
                bucketId = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                name = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                dateAdded = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED));
                path = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                if (!fileExists(path)) {
                    continue;
                }
                // A bucket's first row creates its album and fixes its name and cover path; each
                // accepted row adds one PhotoInfo to both its bucket and the all-photos album. Two
                // photos in one bucket and one in another give counts of 2 and 1, and 3 for all
                // photos.
                if (!nameMap.containsKey(bucketId)) {
                    album = new PhotoAlbum();
                    album.name = name;
                    album.count += 1;
                    album.path = path;
                    info = new PhotoInfo(path, dateAdded);
                    album.photoList.add(info);
                    photoAlbum.photoList.add(info);
                    photoAlbum.count += 1;
                    nameMap.put(bucketId, album);
                } else {
                    album = nameMap.get(bucketId);
                    album.count += 1;
                    info = new PhotoInfo(path, dateAdded);
                    album.photoList.add(info);
                    photoAlbum.photoList.add(info);
                    photoAlbum.count += 1;
                }
            }
            // Album order follows HashMap key order, not the query's date order.
            Set<String> dirNames = nameMap.keySet();
            for (String dir : dirNames) {
                result.add(nameMap.get(dir));
            }

            // With no buckets the all-photos album is left out; otherwise its cover is the first
            // photo of whichever album comes first in result.
            if(!result.isEmpty()) {
                photoAlbum.path = result.get(0).photoList.get(0).path;
                result.add(0,photoAlbum);
            }

        } catch (Exception e) {
            // Exceptions such as a null cursor or a missing DATE_ADDED column end the scan, and
            // the list built so far is returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public void cancel() {
        cancelled = true;
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    /**
     * Clearing the flag first keeps an earlier cancel from stopping the new scan at its first row.
     */
    public void startScan(ScanCallback listener) {
        cancelled = false;
        task = new ScanTask(listener);
        task.execute();
    }

    public interface ScanCallback {

        void onScanStarted();

        void onScanFinished(List<PhotoAlbum> result);
    }
}
