/*
 * Reads JPEG and PNG images from the external MediaStore, newest modification first, into
 * GalleryMediaItem objects. loadImages walks the cursor row by row. It reports each kept item to
 * the optional listener as it is added. It returns the list built so far when the loop ends, is
 * cancelled or fails.
 */
package app.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavatro.cyvozo.common.widget.gallery.GalleryMediaItem;

import app.base.AppContext;
import app.cursor.CursorUtils;
import app.core.base.chat.emoticon.loader.check.ImageFileChecker;

import java.util.ArrayList;
import java.util.List;

public class GalleryMediaLoader {

    public Context context;
    public OnItemLoadedListener listener;
    /**
     * Checked before each cursor row and never reset, so after cancel() every later loadImages on
     * this instance stops at the first row and returns an empty list.
     */
    public boolean cancelled;

    public GalleryMediaLoader() {
        context = AppContext.getContext();
        cancelled = false;
    }

    public List<GalleryMediaItem> loadImages() {
        List<GalleryMediaItem> medias = new ArrayList<>();
        Uri queryURI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        Cursor c = null;
        try {
            // The selection matches either MIME type. A null cursor makes moveToNext throw, which
            // the catch turns into an empty result.
            c = cr.query(queryURI, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (c.moveToNext()) {
                if (cancelled) {
                    break;
                }

                String filePath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                String imageId = c.getString(c.getColumnIndex(MediaStore.Images.Media._ID));

                String index = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));

                final GalleryMediaItem item = new GalleryMediaItem(1);
                item.date = index;
                item.picUrl = filePath;
                // A non-numeric id makes parseInt throw, which ends the loop with the items
                // gathered so far.
                item.thumbnailId = Integer.parseInt(imageId);

                // Rows whose file ImageFileChecker rejects are skipped before both the add and the
                // listener call, so the list and the listener see the same items in the same
                // order.
                if (!ImageFileChecker.isAvailable(filePath)) {
                    continue;
                }
                medias.add(item);

                if (listener != null) {
                    listener.onItemLoaded(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every exit, whether the loop finished, broke on cancel or
            // threw.
            CursorUtils.close(c);
            // 任何异常都返回已加载的结果
            return medias;
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public GalleryMediaLoader setListener(OnItemLoadedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnItemLoadedListener {
        void onItemLoaded(GalleryMediaItem item);
    }
}
