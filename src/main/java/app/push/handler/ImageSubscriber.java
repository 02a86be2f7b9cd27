/*
 * Bridges an image fetch back to notification display: whichever callback fires, it shows the
 * owning task's push, with the decoded bitmap if present and otherwise without an image.
 */
package app.push.handler;

import android.graphics.Bitmap;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

public class ImageSubscriber extends BaseBitmapDataSubscriber {
    public final NotificationTask task;

    public ImageSubscriber(NotificationTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onFailureImpl(DataSource dataSource) {
        NotificationHelper.showPush(task.context, task.model, task.notificationId, task.intent, null);
    }

    @Override
    public void onNewResultImpl(Bitmap bitmap) {
        if (bitmap != null) {
            // The call runs inside the callback, so the bitmap is used before this method returns.
            NotificationHelper.showPush(task.context, task.model, task.notificationId, task.intent, bitmap);
        }
        else {
            NotificationHelper.showPush(task.context, task.model, task.notificationId, task.intent, null);
        }
    }
}
