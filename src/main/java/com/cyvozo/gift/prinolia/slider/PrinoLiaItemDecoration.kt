/*
 * Item decoration that defers entirely to the default offsets, so it adds no spacing of its own.
 */
package com.cyvozo.gift.prinolia.slider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PrinoLiaItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
    }


}
