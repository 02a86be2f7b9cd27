/*
 * Shows one photo thumbnail at a size shared by every cell through the static thumbWidth and
 * thumbHeight: afterInflate writes them into the image view's layout params and bind loads the
 * item's text as a file URI at that size, so both values must be set before the first cell is
 * inflated.
 */
package com.quavatro.cyvozo.common.widget.dialog.pickimage.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;

import app.fresco.util.FrescoLoader;
import app.list.cell.ItemBinder;
import app.ui.dialog.model.DialogText;

public class ImgThumbnailCell extends CustomBaseViewRelative implements ItemBinder {

    public SimpleDraweeView thumbnailImage;
    /**
     * Static, so one assignment sizes all cells; left unassigned, both stay 0 and the image gets
     * zero width and height.
     */
    public static int thumbWidth;
    public static int thumbHeight;

    public ImgThumbnailCell(Context context) {
        super(context);
    }

    @Override
    public void bind(Object item, int position) {
        // The binder is raw, so the item is cast here; anything other than a DialogText throws
        // ClassCastException.
        DialogText data = (DialogText) item;
        FrescoLoader.loadWithThumbnail(thumbnailImage, "file://" + data.text, thumbWidth, thumbHeight, ImageRequest.CacheChoice.SMALL);
    }

    @Override
    public void afterInflate() {
        thumbnailImage = findViewById(R.id.img_photo_thumbnail);
        ViewGroup.LayoutParams params = thumbnailImage.getLayoutParams();
        params.width = thumbWidth;
        params.height = thumbHeight;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cw;
    }


}
