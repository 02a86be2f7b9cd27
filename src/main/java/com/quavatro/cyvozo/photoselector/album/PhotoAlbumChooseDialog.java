/*
 * Shows a bottom-anchored dialog that lists the albums held by AlbumStore, each with its cover,
 * name, photo count and a chosen mark. Tapping a row marks that album as the only chosen one
 * through markChosen, hands it to the registered listener and closes the dialog.
 */
package com.quavatro.cyvozo.photoselector.album;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.photoselector.R;

import app.core.common.photo.album.AlbumStore;
import app.core.module.photo.util.ImageLoader;

import java.util.List;

public class PhotoAlbumChooseDialog extends Dialog {

    public RecyclerView recyclerView;
    public AlbumAdapter adapter;
    public List<PhotoAlbum> albums;
    public OnPhotoAlbumChosenListener listener;

    public PhotoAlbumChooseDialog(@NonNull Activity context) {
        super(context, R.style.BottomShowDialog);
        setContentView(R.layout.layout_choose_photo_album);

        // Full width, content height and bottom gravity make the dialog sit as a sheet along the
        // lower edge of the screen.
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            if (params != null) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            win.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);

        // The list is read once, here; the adapter draws every row from this field.
        albums = AlbumStore.getInstance().getAlbums();
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AlbumAdapter();
        recyclerView.setAdapter(adapter);

    }

    public class AlbumAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

        @NonNull
        @Override
        public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View root = layoutInflater.inflate(R.layout.layout_album_item, parent, false);
            return new AlbumViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
            holder.bind(albums.get(position),position);
        }

        @Override
        public int getItemCount() {
            // A null list from the store shows as an empty list instead of failing.
            return albums == null ? 0 : albums.size();
        }
    }


    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView albumImage;
        public TextView nameView;
        public TextView sizeView;
        public ImageView chosenIcon;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            albumImage = (SimpleDraweeView) itemView.findViewById(R.id.img_album);
            nameView = (TextView) itemView.findViewById(R.id.txt_album_name);
            sizeView = (TextView) itemView.findViewById(R.id.txt_album_size);
            chosenIcon = (ImageView) itemView.findViewById(R.id.img_chosen);
        }


        public void bind(PhotoAlbum album, int position) {
            // album.path is a plain file path, so the file scheme is added to form a URI the
            // loader can use.
            ImageLoader.loadImage(albumImage, "file://" + album.path, ImageRequest.CacheChoice.DEFAULT);
            nameView.setText(album.name);
            sizeView.setText(album.count + "张");
            chosenIcon.setVisibility(album.isChosen ? View.VISIBLE : View.GONE);

            // position is captured at bind time, and the click uses it to mark the album in this
            // dialog's list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    markChosen(albums,position);
                    if (listener != null) {
                        listener.onAlbumChosen(album);
                    }
                    // The dialog closes right after the choice, so the adapter is never refreshed;
                    // the isChosen flags stay on the PhotoAlbum objects and show the next time
                    // those objects are bound.
                    dismiss();
                }
            });
        }
    }

    /**
     * Sets isChosen on the album at chosenIndex and clears it on every other album; for three
     * albums and index 1 the flags become false, true, false. An index outside the list clears
     * them all.
     */
    public final void markChosen(List<PhotoAlbum> albums, int chosenIndex) {
        for (int i = 0; i < albums.size(); i++) {
            PhotoAlbum album = albums.get(i);
            if (i == chosenIndex) {
                album.isChosen = true;
            } else {
                album.isChosen = false;
            }
        }
    }

    /**
     * May be null; a click then only marks the album and dismisses the dialog.
     */
    public void setOnPhotoAlbumChosenListener(OnPhotoAlbumChosenListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoAlbumChosenListener {
        void onAlbumChosen(PhotoAlbum album);
    }
}
