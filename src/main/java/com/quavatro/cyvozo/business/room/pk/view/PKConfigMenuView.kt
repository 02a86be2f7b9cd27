/*
 * Shows a title above a three-column grid of selectable text items, built from an inflated layout.
 * setItems hands the texts to a PKConfigSelectAdapter, and currentSelectedIndex reads that
 * adapter's selection back, so callers never touch the RecyclerView.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager

internal class PKConfigMenuView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

  private val adapter: PKConfigSelectAdapter = PKConfigSelectAdapter()

  val currentSelectedIndex: Int
    get() = adapter.selectedIndex

  /**
   * Applied to all four sides of every cell, so two neighbouring cells end up twice this distance
   * apart.
   */
  private val itemSpacing = DensityUtils.dpToPx(context, 6f)

  fun setMenuTitle(title: String) {
    findViewById<TextView>(R.id.tvMenuTitle)!!.text = title
  }

  fun setItems(items: List<String>, selectedText: String? = null, selectable: Boolean = true) {
    adapter.updateItems(items, selectedText, selectable)
  }

  /**
   * adapter and itemSpacing are declared above this block, so they are already initialised when
   * the grid uses them here.
   */
  init {
    // The layout must be inflated before any findViewById call, including the one in setMenuTitle.
    View.inflate(context, R.layout.vm, this)

    val rvConfigMenu = findViewById<RecyclerView>(R.id.rvConfigMenu)
    rvConfigMenu!!.layoutManager = SafeGridLayoutManager(context, 3)
    rvConfigMenu!!.addItemDecoration(object : RecyclerView.ItemDecoration() {

      override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(itemSpacing, itemSpacing, itemSpacing, itemSpacing)
      }
    })
    rvConfigMenu!!.adapter = adapter
    rvConfigMenu!!.overScrollMode = View.OVER_SCROLL_NEVER

  }

}
