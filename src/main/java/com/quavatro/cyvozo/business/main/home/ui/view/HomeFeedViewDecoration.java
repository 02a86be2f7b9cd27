/*
 * Item decoration that puts topOffset pixels above every item in the list, including the first; it
 * is 0 until the caller sets it.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HomeFeedViewDecoration extends RecyclerView.ItemDecoration {

    public int topOffset;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = topOffset;
    }
}
