/*
 * Picks the holder class for a view type. Type 0 gets MyStarMainViewHolder, and every other value,
 * including unknown types, gets the empty placeholder card.
 */
package com.pelvonia.amino.star.ui.home.star;

import android.view.View;

public class MyStarViewHolderFactory {
    public static MyStarBaseViewHolder create(View view, int viewType) {
        MyStarBaseViewHolder holder;
        if (viewType == 0) {//我的明星
            holder = new MyStarMainViewHolder(view);
        } else {
            holder = new MyStarEmptyViewHolder(view);
        }
        return holder;
    }
}
