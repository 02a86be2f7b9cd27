/*
 * Renders each home-page list item: the nickname, content and creation time of a
 * MainPageModel.DataBean go into three text views of item_main, and the avatar URL is loaded into
 * iv_img through ImageLoader.
 */
package com.pelvonia.amino.mainpage;

import android.content.Context;
import android.widget.ImageView;

import com.pelvonia.amino.mainpage.model.MainPageModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

import imageloader.libin.com.images.loader.ImageLoader;

/**
 * function:首页Adapter
 */

public class MainAdapter extends BaseQuickAdapter<MainPageModel.DataBean, BaseViewHolder> {
    private Context context;

    public MainAdapter(Context context) {
        // A null data list makes the adapter start empty, so rows appear only once data is given
        // to it.
        super(R.layout.item_main, null);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, MainPageModel.DataBean item) {
        helper.setText(R.id.tv_message_title, item.getNick())
                .setText(R.id.tv_message_des, item.getContent()).
                setText(R.id.tv_message_time, item.getCreate_time());
        ImageView imageView = helper.getView(R.id.iv_img);
        ImageLoader.b(mContext).a(item.getAvatar()).c(R.drawable.ic_launcher)
                .f(2).a().a(imageView);


    }
}
