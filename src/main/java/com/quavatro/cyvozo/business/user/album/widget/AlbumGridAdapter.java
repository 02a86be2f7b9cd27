/*
 * Lays out album entries as square grid cells and reports taps to an
 * AlbumView.OnItemClickListener. An entry whose pic is the empty string is drawn from a local
 * drawable and counts as not a photo. Any other entry loads its picture and shows the matt layout
 * unless its state is 1. Each tap passes the view, the position and that photo flag. The items
 * list is kept by reference, so changes the caller makes appear after a notify call.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView;

import app.util2.DensityUtils;
import app.fresco.util.FrescoLoader;
import app.fresco.util.PicLoadUtils;

import java.util.ArrayList;

public class AlbumGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<AlbumItem> items;

    public int itemSize;
    public int itemMargin;
    public AlbumView.OnItemClickListener listener;

    public AlbumGridAdapter(Context context, ArrayList<AlbumItem> items) {
        this.context = context;
        this.items = items;
        // The grid has three cells per row: screen width minus 42dp, split by 3. On a 1080px
        // screen at density 3 this is (1080 - 126) / 3 = 318px.
        itemSize = (DensityUtils.getScreenWidth(this.context)
                - DensityUtils.dp2px(this.context, 42.0F)) / 3;
        // A 5dp top margin is applied above every cell.
        itemMargin = DensityUtils.dp2px(this.context, 5.0F);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextViewHolder textViewHolder = (TextViewHolder) holder;
        // The photo and the matt layout get the same square size and top margin, so the matt
        // matches the photo's bounds.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemSize, itemSize);
        lp.topMargin = itemMargin;
        textViewHolder.photo.setLayoutParams(lp);
        textViewHolder.mattLayout.setLayoutParams(lp);
        // The matt is hidden first because holders are reused; a holder coming from a cell that
        // showed it would otherwise keep it.
        textViewHolder.mattLayout.setVisibility(View.GONE);

        boolean isPhoto;//计算用户点击行为 true=看大图 false=增加照片

        // pic must be non-null here or equals throws; an empty string marks the non-photo slot.
        if (this.items.get(position).pic.equals("")) {
            isPhoto = false;
            FrescoLoader.loadResourceId(textViewHolder.photo, R.drawable.a5g, true);
        } else {
            isPhoto = true;
            // Any state other than 1, including 0, shows the matt.
            if (this.items.get(position).state != 1) {
                textViewHolder.mattLayout.setVisibility(View.VISIBLE);
            }
            PicLoadUtils.loadPicSized(this.items.get(position).pic, textViewHolder.photo, R.drawable.fg, itemSize, itemSize);
        }
        // A new listener is set on every bind and captures this bind's position and isPhoto, so a
        // tap reports the cell as it is currently bound.
        textViewHolder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, isPhoto);
                }
            }
        });
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView1 = LayoutInflater.from(this.context).inflate(R.layout.bf, viewGroup, false);
        return new TextViewHolder(convertView1);
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        public SafetySimpleDraweeView photo;
        public RelativeLayout mattLayout;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            this.photo = (SafetySimpleDraweeView) itemView.findViewById(R.id.subject_title);
            this.mattLayout = (RelativeLayout) itemView.findViewById(R.id.album_item_matt_layout);
        }
    }

    public void setOnItemClickListener(AlbumView.OnItemClickListener listener) {
        this.listener = listener;
    }
}
