/*
 * Shows up to four feed covers as equal square thumbnails and marks entries of type 2 with an
 * extra overlay image. The constructor takes the inflater from the given context.
 * onCreateViewHolder sizes each cover from the screen width, and onBindViewHolder picks the image
 * source by feed type. The public feeds list is assigned from outside, and getItemCount caps it so
 * entries past the fourth are never bound.
 */
package com.quavatro.cyvozo.business.user.account.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.business.user.account.ui.LimitRecyclerView;
import com.quavatro.cyvozo.user.account.contribution.list.FeedModel;

import app.base.AppContext;
import app.util2.DensityUtils;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import user.profile.edit.AdapterMeasurer;

import java.util.List;

public class UserFeedAdapter extends RecyclerView.Adapter<UserFeedAdapter.FeedViewHolder> implements LimitRecyclerView.WidthProvider {

    /**
     * May be null, which gives zero items; null entries are skipped when bound.
     */
    public List<FeedModel> feeds;
    public LayoutInflater inflater;

    public UserFeedAdapter( Context context){
        inflater = LayoutInflater.from(context);
    }

    @Override
    public FeedViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType ){
        View view = inflater.inflate(R.layout.ht, parent, false);
        final FeedViewHolder holder = new FeedViewHolder(view);
        holder.cover = (SimpleDraweeView) view.findViewById(R.id.img_cover);
        holder.stopImage = (ImageView) view.findViewById(R.id.image_stop);


        // Four squares share the screen width minus 80dp. For example, at 1080 px wide and density
        // 3, 80dp is 240 px, so each side is (1080 - 240) / 4 = 210 px. The value is written
        // straight into the cover's existing layout params.
        int w = (AppContext.getDisplayMetrics().widthPixels - DensityUtils.dpToPx(AppContext.getContext(),80)) / 4;
        holder.cover.getLayoutParams().height = w;
        holder.cover.getLayoutParams().width = w;
        return holder;
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        FeedModel feedModel = feeds.get(position);

        // A null entry leaves the reused holder showing its previous cover and overlay state.
        if ( feedModel==null ){
            return;
        }


        // Type 2 takes its image from data.cover and shows the overlay. Every other type uses
        // data.url and hides it. Both request a 600x600 URL, and both set visibility because
        // holders are recycled.
        if ( feedModel.type == 2 ){
            FrescoLoader.loadWithoutResize(holder.cover, ImageUrlUtils.buildSizedUrl(feedModel.data.cover, 600, 600), ImageRequest.CacheChoice.DEFAULT);
            holder.stopImage.setVisibility(View.VISIBLE);
        } else {
            FrescoLoader.loadWithoutResize(holder.cover, ImageUrlUtils.buildSizedUrl(feedModel.data.url, 600, 600), ImageRequest.CacheChoice.DEFAULT);
            holder.stopImage.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        if ( feeds==null ){
            return 0;
        }
        // Only the first four feeds are ever shown, so a list of 7 still reports 4 items.
        if( feeds.size() > 4 ){
            return 4;
        }
        return feeds.size();
    }

    public static class FeedViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView cover;
        public ImageView stopImage;

        public FeedViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getWidth(LimitRecyclerView limitRecyclerView) {
        return AdapterMeasurer.measureHeight(this, limitRecyclerView);
    }

    @Override
    public String toString() {
        return "UserFeedAdapter";
    }

}
