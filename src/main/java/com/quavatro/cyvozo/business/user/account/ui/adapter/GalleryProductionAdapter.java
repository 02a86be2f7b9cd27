/*
 * Binds a list of VerifyInfo.MovieInfo entries into cards that show a poster image and a title,
 * and reports taps on a card to an optional OnItemClickListener as its position.
 * onCreateViewHolder inflates each card and caches its image and title views in ViewHolder;
 * onBindViewHolder fills them and sets margins by position so the outer ends get wider padding. As
 * a LimitRecyclerView.WidthProvider it hands its sizing to AdapterMeasurer. The public context,
 * inflater and movies fields are not assigned anywhere in this class, so they must be set before
 * views are created or bound.
 */
package com.quavatro.cyvozo.business.user.account.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.business.user.account.model.VerifyInfo;
import com.quavatro.cyvozo.business.user.account.ui.LimitRecyclerView;

import app.util2.DensityUtils;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import user.profile.edit.AdapterMeasurer;

import java.util.List;

public class GalleryProductionAdapter extends RecyclerView.Adapter<GalleryProductionAdapter.ViewHolder> implements LimitRecyclerView.WidthProvider {
    /**
     * Used by dpToPx for every bind, so it must be non-null before the first onBindViewHolder.
     */
    public Context context;
    /**
     * A null list yields zero items; a null entry is skipped when bound.
     */
    public List<VerifyInfo.MovieInfo> movies;
    public LayoutInflater inflater;
    public OnItemClickListener onItemClickListener;

    @Override
    public GalleryProductionAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // attachToRoot is false because the RecyclerView attaches the item view itself; inflater
        // must already be set.
        View view = inflater.inflate(R.layout.i1, viewGroup, false);

        GalleryProductionAdapter.ViewHolder holder = new GalleryProductionAdapter.ViewHolder(view);
        holder.imageView = (SimpleDraweeView) view.findViewById(R.id.img_movie);
        holder.titleView = (TextView) view.findViewById(R.id.txt_movie_name);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        VerifyInfo.MovieInfo movieInfo = movies.get(position);

        // A null entry skips all binding, so the recycled holder keeps the content and margins
        // from its previous use.
        if (movieInfo == null) {
            return;
        }
        // Margins in dp: the first card gets 16 left and 5 right, the last gets 5 left and 16
        // right, and middle cards get 5 on both sides, so neighbours sit 10 apart. With a single
        // item, the position 0 branch wins and gives 16/5. Every branch writes both margins
        // because holders are reused at other positions.
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 16);
            layoutParams.rightMargin = DensityUtils.dpToPx(context, 5);
            viewHolder.itemView.setLayoutParams(layoutParams);
        } else if (position == movies.size() - 1) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 5);
            layoutParams.rightMargin = DensityUtils.dpToPx(context, 16);
            viewHolder.itemView.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 5);
            layoutParams.rightMargin = DensityUtils.dpToPx(context, 5);
            viewHolder.itemView.setLayoutParams(layoutParams);
        }
        // The poster URL is rebuilt by buildScreenSquareUrl from imgUrl and loaded without
        // resizing into Fresco's small-image cache.
        FrescoLoader.loadWithoutResize(viewHolder.imageView, ImageUrlUtils.buildScreenSquareUrl(movieInfo.imgUrl), ImageRequest.CacheChoice.SMALL);
        viewHolder.titleView.setText(movieInfo.title);

        // A fresh listener is set on each bind and reports the position captured at bind time;
        // taps do nothing while no listener is set.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (movies == null)
            return 0;
        return movies.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;
        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Sizing is delegated to AdapterMeasurer.measureHeight with this adapter and the target view.
     */
    @Override
    public int getWidth(LimitRecyclerView limitRecyclerView) {
        return AdapterMeasurer.measureHeight(this, limitRecyclerView);
    }

    @Override
    public String toString() {
        return "GalleryProductionAdapte";
    }
}
