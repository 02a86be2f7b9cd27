/*
 * Renders one item per MineModel.DataBean, using the same item_main layout as the home page:
 * nickname, content and creation time go into the three text views, and the avatar URL goes into
 * iv_img through ImageLoader.
 */
package com.pelvonia.amino.mine.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pelvonia.amino.mine.model.MineModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

import imageloader.libin.com.images.loader.ImageLoader;

/**
 * function:我的模块adapter
 */

public class MineAdapter extends BaseQuickAdapter<MineModel.DataBean, BaseViewHolder> {
    private Context context;

    public MineAdapter(Context context) {
        // The list begins empty; items appear only after data is given to the adapter.
        super(R.layout.item_main, null);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, MineModel.DataBean item) {
        helper.setText(R.id.tv_message_title, item.getNick())
                .setText(R.id.tv_message_des, item.getContent()).
                setText(R.id.tv_message_time, item.getCreate_time());
        ImageView imageView = helper.getView(R.id.iv_img);
        ImageLoader.b(mContext).a(item.getAvatar()).c(R.drawable.ic_launcher)
                .f(2).a().a(imageView);
    }
}
