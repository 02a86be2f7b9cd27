/*
 * Fills one list row from a DialogOption: afterInflate looks up the cover, name, count and
 * chosen-mark views once the layout exists, and each bind call then sets them from the item, so
 * bind relies on afterInflate having run first.
 */
package com.quavatro.cyvozo.common.widget.dialog.pickimage.cell;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;

import app.fresco.util.FrescoLoader;
import app.list.cell.ItemBinder;
import app.ui.dialog.model.DialogOption;

public class ChoosePhotoAlbumCell extends CustomBaseViewRelative implements ItemBinder<DialogOption> {
    public TextView albumNameText;
    public TextView albumSizeText;
    public SimpleDraweeView albumImage;
    public ImageView chosenImage;

    public ChoosePhotoAlbumCell(Context context) {
        super(context);
    }

    @Override
    public void afterInflate() {
        albumImage = findViewById(R.id.img_album);
        albumNameText = findViewById(R.id.txt_album_name);
        albumSizeText = findViewById(R.id.txt_album_size);
        chosenImage = findViewById(R.id.img_chosen);
    }

    @Override
    public void bind(DialogOption item, int position) {
        // Resetting the cover to a fixed drawable before loading keeps a rebound row from still
        // showing the previous item's picture while the load below is pending.
        albumImage.setImageResource(R.drawable.a1b);
        FrescoLoader.loadUncached(albumImage, "file://" + item.value, ImageRequest.CacheChoice.DEFAULT);
        albumNameText.setText(item.name);
        // The count text is item.index plus a fixed suffix, so index 12 shows as 12张.
        albumSizeText.setText(item.index + "张");
        // GONE rather than INVISIBLE, so an unselected row reserves no space for the mark.
        chosenImage.setVisibility(item.selected ? VISIBLE : GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cd;
    }
}
