/*
 * Holds the loading-more footer row and shows a String payload as the subtitle text.
 */
package com.quavatro.cyvozo.base.ui.recycleview.helper;

import android.view.View;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.R;

public class LoadingMoreHolderRecycle extends BaseRecycleViewHolder {
    public TextView subtitleView;

    public LoadingMoreHolderRecycle(View itemView) {
        super(itemView);
        this.subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
    }

    @Override
    public void bindData(Object data, int position) {
        // Ignores null and non-String data, so the subtitle then keeps the text from its layout or
        // its last bind.
        if (data != null && (data instanceof String)) {
            this.subtitleView.setText((String) data);
        }
    }
}
