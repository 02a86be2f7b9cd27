// Stand-in for uCrop (not served): no crop screen; start() crops the source picture at once (centred, to the aspect
// ratio, scaled down to the max size), writes it to the destination as JPEG and hands the activity's
// onActivityResult(REQUEST_CROP, RESULT_OK, data with the output Uri) through Activity.createPendingResult.
package com.yalantis.ucrop;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    private static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Uri source;
    private final Uri destination;
    private float aspectRatioX;
    private float aspectRatioY;
    private int maxWidth;
    private int maxHeight;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public void start(Activity activity) {
        Intent data = new Intent();
        int resultCode;
        try {
            crop(activity);
            data.putExtra(EXTRA_OUTPUT_URI, destination);
            resultCode = Activity.RESULT_OK;
        } catch (IOException | RuntimeException e) {
            // On failure the result data holds no error extra, unlike uCrop, whose RESULT_ERROR
            // data carries the Throwable for UCrop.getError; a caller here can only tell that the
            // crop failed, not why.
            resultCode = RESULT_ERROR;
        }
        try {
            activity.createPendingResult(REQUEST_CROP, data, PendingIntent.FLAG_ONE_SHOT).send(activity, resultCode, null);
        } catch (PendingIntent.CanceledException ignored) {
            // the activity is gone: nobody waits for the crop
        }
    }

    private void crop(Activity activity) throws IOException {
        Bitmap picture;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            picture = BitmapFactory.decodeStream(in);
        }
        if (picture == null) throw new IOException("not a picture: " + source);
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            float ratio = aspectRatioX / aspectRatioY;
            if (width / (float) height > ratio) width = Math.round(height * ratio);
            else height = Math.round(width / ratio);
        }
        Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);
        float scale = 1f;
        if (maxWidth > 0 && maxHeight > 0) scale = Math.min(1f, Math.min(maxWidth / (float) width, maxHeight / (float) height));
        if (scale < 1f) cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        try (OutputStream out = activity.getContentResolver().openOutputStream(destination)) {
            if (out == null) throw new IOException("cannot write " + destination);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
