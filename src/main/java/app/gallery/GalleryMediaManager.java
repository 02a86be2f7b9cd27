/*
 * Caches the gallery's media list in a lazily created, process-wide instance so that screens can
 * reuse one load. setMediaItems replaces the contents. getMediaItems hands out the same list and
 * can first reset selection state. clear unsubscribes any stored Rx subscription and drops the
 * list.
 */
package app.gallery;

import com.quavatro.cyvozo.common.widget.gallery.GalleryMediaItem;

import java.util.ArrayList;
import java.util.List;

import modules.base.common.kit.app.utils.ListUtils;
import rx.Subscription;

public class GalleryMediaManager {

    public List<GalleryMediaItem> mediaItems;
    public Subscription subscription;

    public GalleryMediaManager() {
    }

    /**
     * SingletonHolder's static field is initialised on first access, so the instance is created
     * lazily and only once, with no locking here.
     */
    public static final GalleryMediaManager getInstance() {
        return GalleryMediaManager.SingletonHolder.getInstance();
    }

    /**
     * Returns the live list, not a copy, and null until items are set or after clear. With
     * needClear true, every non-null item first has isSelected and disable reset to false.
     */
    public List<GalleryMediaItem> getMediaItems(boolean needClear) {
        if (needClear && !ListUtils.isEmpty(mediaItems)) {
            for (GalleryMediaItem item : mediaItems) {
                if (item == null) {
                    continue;
                }
                item.isSelected = false;
                item.disable = false;
            }
        }
        return mediaItems;
    }

    public void clear() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        if (mediaItems != null) {
            mediaItems.clear();
            mediaItems = null;
        }
    }

    /**
     * Input that ListUtils.isEmpty reports as empty is ignored, so the cache keeps its previous
     * items. Copying first matters when the caller passes this same list back, since clearing it
     * before addAll would otherwise leave it empty.
     */
    public void setMediaItems(List<GalleryMediaItem> mediaItems) {
        if (ListUtils.isEmpty(mediaItems)) {
            return;
        }
        if (this.mediaItems == null) {
            this.mediaItems = new ArrayList<>();
        }

        List<GalleryMediaItem> copy = new ArrayList<>(mediaItems);
        this.mediaItems.clear();
        this.mediaItems.addAll(copy);
    }

    public static class SingletonHolder {
        public static final GalleryMediaManager INSTANCE = new GalleryMediaManager();

        public static GalleryMediaManager getInstance() {
            return INSTANCE;
        }
    }
}
