/*
 * Recycler adapter that shows a user's gifts as an icon with a formatted count.
 * onCreateItemViewHolder inflates each row into a UserGiftHolder. onBindViewHolder hands that
 * holder the item at the position along with the position itself. bindData then loads the image
 * without resizing and writes the count through NumberFormatter. It also hides the right divider
 * on the last item of each group of five.
 */
package com.quavatro.cyvozo.user.gift.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftBean;

import app.fresco.util.FrescoLoader;
import app.home.format.NumberFormatter;

/**
 * 用户礼物列表
 */
public class UserGiftAdapter extends BaseRecyclerAdapter<UserGiftBean> {

    public UserGiftAdapter(Context context) {
        super(context);
    }


    /**
     * Only delegates to the base adapter, so the row count is the base adapter's data count.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new UserGiftHolder(this.inflater.inflate(R.layout.mf, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        holder.bindData(getDataList().get(position), position);
    }


    public class UserGiftHolder extends BaseRecycleViewHolder<UserGiftBean> {

        public SimpleDraweeView giftIcon;
        public TextView giftName;
        public View divider;

        public UserGiftHolder(View view) {
            super(view);
            this.giftIcon = (SimpleDraweeView) this.findView(R.id.iv_gift_icon);
            this.giftName = (TextView) this.findView(R.id.tv_gift_name);
            this.divider = this.findView(R.id.view_right);
        }

        @Override
        public void bindData(UserGiftBean giftBean, int position) {
            // A null item returns early, so a recycled holder keeps the image, text and divider
            // state from its previous row.
            if (giftBean == null) {
                return;
            }
            FrescoLoader.loadWithoutResize(this.giftIcon, giftBean.image, ImageRequest.CacheChoice.DEFAULT);
            // The name view receives the gift count, not a name, formatted from num as a long.
            this.giftName.setText(NumberFormatter.formatLong(giftBean.num));
            // The divider is hidden when (position + 1) is a multiple of five, for positions 4, 9,
            // 14 and so on; position 4 gives 5 % 5 == 0. The else branch restores visibility
            // because holders are reused.
            if ((position + 1) % 5 == 0) {
                this.divider.setVisibility(View.GONE);
            } else {
                this.divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
