/*
 * Binds an image row to an ImageScaleView and sends its clicks and share requests to the hosting
 * activity.
 */
package com.pelvonia.amino.star.article.detail;

import android.view.View;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.article.browser.listener.OnItemClickListener;
import com.pelvonia.amino.star.view.ImageScaleView;
import com.pelvonia.amino.star.view.ShareWindow;
import com.ixvivo.starstar.R;

public class ArticleDetailListImageViewHolder extends ArticleDetailListBaseViewHolder {

    private ImageScaleView imageView = getView(R.id.iv_article_detail_item_image);
    private int targetImageWith;

    /**
     * Set up once per holder: the image ID is registered for the adapter's child click handling.
     * The share listener forwards the image URL to the activity, and the activity's save callback
     * writes that image to the gallery through the view.
     */
    public ArticleDetailListImageViewHolder(View itemView) {
        super(itemView);
        targetImageWith = DisplayUtil.getScreenWidth(activity);
        addOnClickListener(R.id.iv_article_detail_item_image);
        imageView.setOnClickShareListener(imageUrl -> {
                    if (activity != null) {
                        activity.clickImageShare(6, imageUrl, new ShareWindow.OnSavePicListener() {
                            @Override
                            public void onSave(String obj) {
                                imageView.saveImageToGallery(imageUrl);
                            }
                        }, false);
                    }
                }
        );
    }

    @Override
    public void onBindData(ArticleDetailItemEntity entity) {
        super.onBindData(entity);

        imageView.bindData(entity.imageBean, 0);
        // Replaced on every bind, so a recycled holder reports the entity it currently shows, not
        // one bound earlier.
        imageView.setOnViewClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                if (activity != null) {
                    activity.itemEntityData(entity);
                }
            }
        });
    }
}
