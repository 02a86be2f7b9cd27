/*
 * Chooses a MyStarBaseViewHolder subclass for a list row from its view type.
 */
package com.pelvonia.amino.star.ui.home.star;

import android.view.View;

public class StarListViewHolderFactory {

    public static MyStarBaseViewHolder create(View view, int viewType) {
        switch (viewType) {
            case 2:
                return new StarBannerViewHolder(view);
            case 3:
                return new StarFoundTitleViewHolder(view);
            case 4:
                return new StarFoundEmptyViewHolder(view);
            case 5:
                return new MyStarMainViewHolder(view);
            // Any type outside 2 to 5, for example 0, 1, 7 or a negative value, falls back to
            // StarCommonViewHolder.
            default:
                return new StarCommonViewHolder(view);

        }
    }
}
