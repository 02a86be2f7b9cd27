/*
 * Binds a two-picture thread card as two equal squares side by side with a 5dp gap between them.
 * The constructor inflates the stub and finds both image views. setContentView sizes and loads
 * them only when the item holds at least two images and the list object differs from the last one
 * bound.
 */
package com.pelvonia.amino.star.adapter.threadList;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;

import java.util.List;

public class ThreadListTwoImageViewHolder extends ThreadListArticleBaseViewHolder {

    private ImageView ivLeft;
    private ImageView ivRight;
    private View contentView;
    private List<ImageBean> imageList;

    public ThreadListTwoImageViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        ViewStub viewStub = getView(R.id.view_stub_thread_list_item_two_image);
        if (contentView == null) {
            contentView = viewStub.inflate();
            ivLeft = getView(R.id.item_star_thread_list_two_image_left);
            ivRight = getView(R.id.item_star_thread_list_two_image_right);
        }
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        if (CollectionUtils.isEmpty(threadListItem.images) || threadListItem.images.size() == 1) {
            return;
        }

        // Only a different list object triggers a reload; passing the same list again skips both
        // layout and image loading.
        if (imageList == threadListItem.images) {
            return;
        }

        imageList = threadListItem.images;

        int screenMargin = DisplayUtil.dip2px(context, 5);
        int screenWidth = DisplayUtil.getScreenWidth(context) - screenMargin;
        // For example, a 1080 px screen with a 15 px margin gives (1080 - 15) / 2 = 532, so the
        // row totals 532 + 15 + 532 = 1079.
        int width = screenWidth / 2;

        LinearLayout.LayoutParams leftImageViewParam = new LinearLayout.LayoutParams(width, width);
        ivLeft.setLayoutParams(leftImageViewParam);

        LinearLayout.LayoutParams rightImageViewParam = new LinearLayout.LayoutParams(width, width);
        // The gap sits only on the right image, which is why the margin is subtracted once from
        // the width.
        rightImageViewParam.leftMargin = screenMargin;
        ivRight.setLayoutParams(rightImageViewParam);

        ImageUtils.loadFeedImage(ivLeft, imageList.get(0), width, width, 640);
        ImageUtils.loadFeedImage(ivRight, imageList.get(1), width, width, 640);
    }
}
