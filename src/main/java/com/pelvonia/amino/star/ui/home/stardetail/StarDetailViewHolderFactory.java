/*
 * Maps a view type to a holder: type 0 gets the member-avatar holder, and any other value,
 * negative ones included, gets the plain one.
 */
package com.pelvonia.amino.star.ui.home.stardetail;

import android.view.View;

public class StarDetailViewHolderFactory {

    public static StarDetailBaseViewHolder create(View itemView, int viewType) {
        switch (viewType) {
            case 0:
                return new StarDetailMainViewHolder(itemView);
            default:
                return new StarDetailMoreViewHolder(itemView);
        }
    }
}
