/*
 * Binds star home entries: each row shows a name, a cover thumbnail and a logo. The cover URL
 * comes from ShowPicUtils.getThumbnailUrl with sizes 105 and 150, and its request adds a
 * GlideRoundTransform. Each image loads through Glide only when its URL differs from the tag on
 * its container view. The tag then records the new URL, so rebinding a row with the same data does
 * not restart the load.
 */
package com.pelvonia.amino.star.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pelvonia.amino.star.RoundImageView;
import com.pelvonia.amino.star.model.StarsHomePageListModel;
import com.pelvonia.amino.util.ShowPicUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class StarHomeAdapter extends BaseQuickAdapter<StarsHomePageListModel.DataBean.ListBean,BaseViewHolder> {
    /**
     * StarHomeAdapter_ViewBinding assigns this field; convert instead reads bg_img from each row's
     * holder.
     */
    @BindView(R.id.bg_img)
    ImageView bgImg;

    public StarHomeAdapter(Context context) {
        super(R.layout.item_starhome, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarsHomePageListModel.DataBean.ListBean item) {
        helper.setText(R.id.tv_starname,item.getName());
        ImageView iv_bgimg=helper.getView(R.id.bg_img);
        RoundImageView iv_avater=helper.getView(R.id.iv_avater);
        LinearLayout ll_home_img=helper.getView(R.id.ll_home_img);
        RelativeLayout rl_home_avater=helper.getView(R.id.rl_home_avater);

        String iamgeurl= ShowPicUtils.getThumbnailUrl(mContext, item.getCover(),105,150);
        // getThumbnailUrl must return non-null, since equals is called on its result.
        if(!iamgeurl.equals(ll_home_img.getTag())){
            ll_home_img.setTag(null);
            RequestOptions options=new RequestOptions().m()
                        .b(new GlideRoundTransform(mContext,5));
            Glide.with(mContext)
                    .load(iamgeurl)
                    .apply(options)
                    .into(iv_bgimg);
            ll_home_img.setTag(iamgeurl);
        }
        // The logo must be non-null for the same reason. A changed logo reloads with
        // default_avatar passed to the options.
        if(!item.getLogo().equals(rl_home_avater.getTag())){
            rl_home_avater.setTag(null);
            RequestOptions options=new RequestOptions().f(R.drawable.default_avatar);
            Glide.with(mContext)
                    .load(item.getLogo())
                    .apply(options)
                    .into(iv_avater);
            rl_home_avater.setTag(item.getLogo());
        }

    }
}
