/*
 * Binds list entries to cards showing a star name, update text, a "new" marker and a cover image
 * sized 107 by 145 dp. The base constructor used here takes only a layout, so no data list is
 * supplied at creation.
 */
package com.pelvonia.amino.star.adapter;

import android.widget.ImageView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.OutsideLookModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class OutLookBottomAdapter extends BaseQuickAdapter<OutsideLookModel.DataBean.ListBean, BaseViewHolder> {
    public OutLookBottomAdapter() {
        super(R.layout.look_bottom_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, OutsideLookModel.DataBean.ListBean item) {
        helper.setText(R.id.tv_name, item.getStar_name())
                .setText(R.id.tv_time, item.getUpdate_info());
        // Both branches set the marker's visibility, so a reused card never keeps the marker from
        // an earlier entry.
        if (item.isIs_new()) {
            helper.setVisible(R.id.iv_new, true);
        } else {
            helper.setVisible(R.id.iv_new, false);
        }
        ImageView imageView = helper.getView(R.id.iv_cover);

        // The cover's target size is converted from dp to device pixels before the load, and false
        // is passed through as the loader's last argument.
        int width = DisplayUtil.dip2px(mContext, 107);
        int height = DisplayUtil.dip2px(mContext, 145);
        ImageUtils.loadStarCover(imageView, item.getStar_cover(), width, height, false);

    }
}
