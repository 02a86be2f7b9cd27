/*
 * Article row showing one image at full screen width. The constructor inflates the image stub. On
 * bind, the first image sets the view height from its aspect ratio and is loaded at that size. A
 * bind is skipped when the list is empty, when the first image is the same object as last time, or
 * when its URL is empty.
 */
package com.pelvonia.amino.star.adapter.threadList;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;

/**
 * 星球文章列表单张 列表viewHolder
 */

public class ThreadListOneImageViewHolder extends ThreadListArticleBaseViewHolder {
    private ImageView  contentView = null;
    private ImageBean  imageBean   = null;

    public ThreadListOneImageViewHolder(View view,int page) {
        super(view,page);
        // inflate returns the inflated root, which for this stub is the ImageView itself.
        contentView = (ImageView) ((ViewStub) getView(R.id.view_stub_thread_list_item_one_image)).inflate();
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        //异常处理
        if (CollectionUtils.isEmpty(threadListItem.images)) {
            return;
        }

        // Reference check against the previous first image avoids reloading when the same model
        // rebinds.
        if (imageBean != null && imageBean == threadListItem.images.get(0)) {
            return;
        }

        // The bean is recorded before the URL check, so a repeat bind with the same empty-URL bean
        // also returns at the identity check.
        imageBean = threadListItem.images.get(0);

        if (TextUtils.isEmpty(imageBean.url)) {
            return;
        }

        int screenWidth = DisplayUtil.getScreenWidth(context);
        // A landscape or square image uses its own height-to-width ratio. Unknown sizes and
        // portrait images fall back to 0.75. For a 1080 px screen, 1600x900 gives 0.5625 and a
        // height of 607, while 900x1600 gives 810.
        float heightRation = 0.75f;
        if (imageBean.width > 0 && imageBean.height > 0) {
            if (imageBean.width >= imageBean.height) {
                heightRation = (float) imageBean.height / (float) imageBean.width;
            }
        }

        int height = getIntegerSize(screenWidth, heightRation);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, height);
        contentView.setLayoutParams(params);
        // The loader receives the same width and height computed for the layout, plus a fixed
        // 1280.
        ImageUtils.loadFeedImage(contentView, imageBean, screenWidth, height, 1280);
    }

    /**
     * Floors the scaled size, so 1080 times 0.5625, or 607.5, becomes 607.
     */
    private int getIntegerSize(int width, float ration) {
        return (int) Math.floor(width * ration);
    }
}
