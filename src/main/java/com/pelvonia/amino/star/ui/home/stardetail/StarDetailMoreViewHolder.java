/*
 * Row holder that keeps the inherited empty bindData, so its rows get no member data.
 */
package com.pelvonia.amino.star.ui.home.stardetail;

import android.view.View;

public class StarDetailMoreViewHolder extends StarDetailBaseViewHolder {
    public StarDetailMoreViewHolder(View itemView) {
        super(itemView);
    }
}
