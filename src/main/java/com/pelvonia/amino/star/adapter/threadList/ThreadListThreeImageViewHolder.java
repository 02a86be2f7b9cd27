/*
 * Lays out and loads a three-picture thread card: one tall image on the left and two stacked
 * squares on the right, all sized from the screen width. The constructor inflates the stub once
 * and looks up the views. setContentView first lets the base class bind the shared content. It
 * then computes the sizes, loads the first three images and shows a counter for any extra
 * pictures. The last bound list is kept, so rebinding the same list object does nothing.
 */
package com.pelvonia.amino.star.adapter.threadList;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;

import java.util.List;

public class ThreadListThreeImageViewHolder extends ThreadListArticleBaseViewHolder {

    private final TextView tvThreePic;
    private final RelativeLayout rlThreePic;
    private ImageView ivLeft;
    private ImageView ivRightTop;
    private ImageView ivRightBottom;
    private List<ImageBean> imageList;

    public ThreadListThreeImageViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        ViewStub viewStub = getView(R.id.view_stub_thread_list_item_three_image);
        viewStub.inflate();
        ivLeft = getView(R.id.item_star_thread_list_three_image_left);
        ivRightTop = getView(R.id.item_star_thread_list_three_image_right_top);
        ivRightBottom = getView(R.id.item_star_thread_list_three_image_right_bottom);
        rlThreePic = getView(R.id.item_star_thread_list_rl_three_pic);
        tvThreePic = getView(R.id.item_star_thread_list_tv_three_pic);
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        // Empty or single-image lists leave the grid exactly as it was.
        if (CollectionUtils.isEmpty(threadListItem.images) || threadListItem.images.size() == 1) {
            return;
        }

        // This is a reference check, not a content check, so a new list with equal images still
        // gets laid out and loaded again.
        if (imageList == threadListItem.images) {
            return;
        }
        imageList = threadListItem.images;

        int screenMargin = DisplayUtil.dip2px(context, 3);
        int screenWidth = DisplayUtil.getScreenWidth(context) - screenMargin;
        // Splits the width in a fixed 496:739 ratio using integer division; for example, a width
        // of 1080 px gives a left width of 724 and a right width of 356.
        int leftWidth = screenWidth * 496 / 739;
        int rightWidth = screenWidth - leftWidth;

        // The left height is two right squares plus the gap between them, so the left column lines
        // up with the stacked pair.
        RelativeLayout.LayoutParams leftParam = new RelativeLayout.LayoutParams(leftWidth, rightWidth * 2 + screenMargin);
        ivLeft.setLayoutParams(leftParam);

        RelativeLayout.LayoutParams rightTopParam = (RelativeLayout.LayoutParams) ivRightTop.getLayoutParams();
        rightTopParam.width = rightWidth;
        rightTopParam.height = rightWidth;

        RelativeLayout.LayoutParams rightBottomParam = (RelativeLayout.LayoutParams) ivRightBottom.getLayoutParams();
        // This top margin is the same gap that is counted in the left image's height.
        rightBottomParam.topMargin = screenMargin;
        rightBottomParam.width = rightWidth;
        rightBottomParam.height = rightWidth;

        ImageUtils.loadFeedImage(ivLeft, imageList.get(0), leftWidth, leftWidth, 860);
        ImageUtils.loadFeedImage(ivRightTop, imageList.get(1), rightWidth, rightWidth, 420);
        ImageUtils.loadFeedImage(ivRightBottom, imageList.get(2), rightWidth, rightWidth, 420);

        if (rlThreePic == null) {
            return;
        }
        // With five images the format string receives 2; with three or fewer images the counter is
        // hidden.
        if (imageList.size() > 3) {
            tvThreePic.setText(String.format(context.getResources().getString(R.string.thread_detail_three_pic), imageList.size() - 3));
            rlThreePic.setVisibility(View.VISIBLE);
        } else {
            rlThreePic.setVisibility(View.GONE);
        }
    }
}
