/*
 * Callback receiving the selected position together with its ImageScaleView.
 */
package com.pelvonia.amino.star.article.browser.listener;

import com.pelvonia.amino.star.view.ImageScaleView;

public interface OnImageChangedListener {

    /**
     * 图片被选中
     */
    void onImageSelected(int position, ImageScaleView imageScaleView);
}
