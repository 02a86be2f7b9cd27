/*
 * RxJava Action1 callback typed to accept a loaded list of gallery media items.
 */
package app.gallery;

import com.quavatro.cyvozo.common.widget.gallery.GalleryMediaItem;

import java.util.List;

import rx.functions.Action1;

public class GalleryLoadAction implements Action1<List<GalleryMediaItem>> {

    @Override
    public void call(List<GalleryMediaItem> galleryMediaItems) {
    }
}
