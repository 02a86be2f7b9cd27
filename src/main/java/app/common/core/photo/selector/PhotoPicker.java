package app.common.core.photo.selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavatro.cyvozo.photoselector.album.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import app.core.common.photo.result.ActivityResults;

/**
 * Picks photos through the system gallery and camera; each photo comes back as a PhotoInfo with
 * the image's file path. Cancelled or empty picks never call back.
 */
public class PhotoPicker {

    public interface PhotoResultCallback {
        void onResult(List<PhotoInfo> photoInfoList);
    }

    public static void pickSingle(Activity activity, boolean crop, float aspectRatio, int minCount, PhotoResultCallback callback) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ActivityResults.startForResult(activity, intent, (resultCode, data) -> deliver(activity, resultCode, data, null, 1, callback));
    }

    public static void pickMultiple(Activity activity, int minCount, int maxCount, PhotoResultCallback callback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        ActivityResults.startForResult(activity, intent, (resultCode, data) -> deliver(activity, resultCode, data, null, maxCount, callback));
    }

    public static void takePhoto(Activity activity, Uri output, boolean crop, float aspectRatio, PhotoResultCallback callback) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
        ActivityResults.startForResult(activity, intent, (resultCode, data) -> deliver(activity, resultCode, data, output, 1, callback));
    }

    /**
     * A camera result is the output uri itself; a gallery result is its clip items (up to
     * maxCount) or its single data uri.
     */
    private static void deliver(Activity activity, int resultCode, Intent data, Uri output, int maxCount, PhotoResultCallback callback) {
        if (resultCode != Activity.RESULT_OK || callback == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (output != null) {
            uris.add(output);
        } else if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount() && i < maxCount; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            return;
        }
        List<PhotoInfo> photos = new ArrayList<>();
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        for (Uri uri : uris) {
            photos.add(new PhotoInfo(toPath(activity, uri), now));
        }
        callback.onResult(photos);
    }

    /**
     * The file behind a file uri or a media-store uri; any other uri stays as its string.
     */
    private static String toPath(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.toString();
    }
}
