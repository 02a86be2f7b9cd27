/*
 * Runnable that loads a push's image, when it has one, and then shows the push through
 * NotificationHelper.showPush. It calls AppInitializer.waitInit first, requests a 100x100 variant
 * of image_url through the Fresco pipeline and hands the result to an ImageSubscriber holding this
 * task. Without an image URL, or on any Throwable, it shows the push with no bitmap.
 */
package app.push.handler;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.logger.IKLog;

import app.startup.AppInitializer;
import app.fresco.util.ImageUrlUtils;

public final class NotificationTask implements Runnable {

    /**
     * Public so ImageSubscriber can read them when the fetch completes.
     */
    public final Context context;
    public final PushModel model;
    public final PendingIntent intent;
    public final int notificationId;

    public NotificationTask(PushModel model, Context context, int notificationId, PendingIntent pendingIntent) {
        this.model = model;
        this.context = context;
        this.notificationId = notificationId;
        this.intent = pendingIntent;
    }

    @Override
    public void run() {
        AppInitializer.waitInit();

        try {
            if (!TextUtils.isEmpty(model.image_url)) {
                final int imageSize = 100;
                String url = ImageUrlUtils.buildSizedUrl(model.image_url, imageSize, imageSize);
                Uri uri = Uri.parse(url);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setProgressiveRenderingEnabled(true)
                        .build();
                DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context);
                // CallerThreadExecutor runs the callbacks on whichever thread delivers the result,
                // so the notification is built there.
                dataSource.subscribe(new ImageSubscriber(this), CallerThreadExecutor.getInstance());
            }
            else {
                NotificationHelper.showPush(context, model, notificationId, intent, null);
            }
        }
        catch (Throwable e) {
            // Any Throwable from the steps above still shows the push, without an image, before
            // logging.
            NotificationHelper.showPush(context, model, notificationId, intent, null);
            IKLog.e(e,"");
        }
    }
}
