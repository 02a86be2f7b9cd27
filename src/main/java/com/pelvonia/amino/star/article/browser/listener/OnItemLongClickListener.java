/*
 * Long-press callback receiving the item position and its View.
 */
package com.pelvonia.amino.star.article.browser.listener;

import android.view.View;

public interface OnItemLongClickListener {

    /**
     * 长按回调
     */
    void onItemLongClick(int position, View view);
}
