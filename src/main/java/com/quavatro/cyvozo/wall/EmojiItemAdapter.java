/*
 * Shows emoji resources as cells of a RecyclerView grid. onCreateBaseViewHolder inflates a cell
 * and sizes it from the config, and onBindViewHolder hands the item at that position to its
 * holder, which loads the picture and sets the name. The config is read whenever a holder is
 * created, so its width and column must be set before the list is first laid out.
 */
package com.quavatro.cyvozo.wall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.mechanism.image.LoadPicUtils;
import com.quavatro.cyvozo.req.EmojiResourceModel;

class EmojiItemAdapter extends BaseRecyclerAdapter<EmojiResourceModel> {

    private EmojiWallView.EmojiWallViewConfig mConfig;
    private int emojiBitmapWidth = 50;
    private int emojiBitmapHeight = 50;

    EmojiItemAdapter(Context context, EmojiWallView.EmojiWallViewConfig config) {
        super(context);
        mConfig = config;
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder viewHolder, int position) {
        viewHolder.onGetData(getData().get(position), position);
    }

    @Override
    public BaseRecycleViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        return new EmojiHolder(mInflater.inflate(R.layout.inke_item_emoji, viewGroup, false));
    }

    private class EmojiHolder extends BaseRecycleViewHolder<EmojiResourceModel> {
        private TextView tvName;
        private SimpleDraweeView ivIcon;

        EmojiHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Each cell gets an equal share of the configured width by integer division, e.g.
            // width 1080 and column 4 give 270, with any remainder left unused; a column of 0
            // throws ArithmeticException. The layout params exist because the view was inflated
            // against the parent with attachToRoot false.
            layoutParams.width = mConfig.width / mConfig.column;

            itemView.setLayoutParams(layoutParams);

            ivIcon = (SimpleDraweeView) findViewById(R.id.iv_icon);
            tvName = (TextView) findViewById(R.id.tv_name);
        }

        @Override
        public void onGetData(EmojiResourceModel data, final int position) {
            LoadPicUtils.loadPicWithDp(data.pic, ivIcon, 0, emojiBitmapWidth, emojiBitmapHeight);
            tvName.setText(data.name);
        }
    }
}
