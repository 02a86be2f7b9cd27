/*
 * Click callback receiving the tapped View; BrowserAdapter forwards page taps through it.
 */
package com.pelvonia.amino.star.article.browser.listener;

import android.view.View;

public interface OnItemClickListener {

    /**
     * 点击回调
     */
    void onItemClick(View view);

}
