// Stand-in for PictureSelector 2.x (not served): opens the system picker (see PictureSelectionModel) and turns its
// answer into LocalMedia: each item copied to a file in the app cache, with its type, size, duration and, when
// compress(true) was asked, a JPEG copy of pictures over minimumCompressSize.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub gets its items from the system picker and copies each one into the app cache, unlike
 * the PictureSelector library, which shows its own gallery screen and returns the chosen
 * LocalMedia list inside the result intent.
 */
public final class PictureSelector {
    static PictureSelectionModel pending;
    private static Context appContext;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || appContext == null) return result;
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) uris.add(clipData.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        PictureSelectionModel model = pending;
        int max = model == null ? Integer.MAX_VALUE : model.selectionMode == PictureSelectionModel.MULTIPLE ? model.maxSelectNum : 1;
        for (Uri uri : uris) {
            if (result.size() >= max) break;
            try {
                LocalMedia media = toLocalMedia(uri, model);
                if (media != null) result.add(media);
            } catch (IOException | RuntimeException e) {
                // unreadable item: left out
            }
        }
        return result;
    }

    private static LocalMedia toLocalMedia(Uri uri, PictureSelectionModel model) throws IOException {
        ContentResolver resolver = appContext.getContentResolver();
        String type = resolver.getType(uri);
        if (type == null) type = URLConnection.guessContentTypeFromName(uri.getPath());
        if (type == null) type = "image/jpeg";
        if (model != null && !model.isGif && "image/gif".equals(type)) return null;
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(resolver, uri, type);
        if (type.startsWith("video/")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                return new LocalMedia(path, null, null, type, number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                        number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), number(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
                retriever.release();
            }
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        String compressPath = null;
        if (model != null && model.compress && !"image/gif".equals(type)) compressPath = compress(path, model.minimumCompressSize);
        return new LocalMedia(path, compressPath, null, type, Math.max(bounds.outWidth, 0), Math.max(bounds.outHeight, 0), 0);
    }

    private static int number(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String copyToCache(ContentResolver resolver, Uri uri, String type) throws IOException {
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        if (!dir.exists()) dir.mkdirs();
        String suffix = type.startsWith("video/") ? ".mp4" : "image/gif".equals(type) ? ".gif" : "image/png".equals(type) ? ".png" : ".jpg";
        File file = new File(dir, System.nanoTime() + suffix);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("no stream for " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        }
        return file.getAbsolutePath();
    }

    private static String compress(String path, int minimumCompressSizeKb) throws IOException {
        if (new File(path).length() <= minimumCompressSizeKb * 1024L) return path;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return path;
        File file = new File(new File(path).getParentFile(), "compress_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
