/*
 * Adapter for a list of text items where at most one is meant to be selected. The selection is
 * kept in two places that must agree: each Item's selected flag, which bind uses to style the row,
 * and selectedIndex, which click handling and PKConfigMenuView read. updateItems rebuilds both
 * from plain strings. The selectable flag either lets taps move the selection or locks it and
 * gives the selected row a distinct look.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

internal class PKConfigSelectAdapter : BaseNewRecyclerAdapter<PKConfigSelectAdapter.Item>() {

  inner class ItemViewHolder(view: View) : BaseRecyclerViewHolder<Item>(view) {

    override fun bind(position: Int, item: Item?) {
      super.bind(position, item)

      val tvItem = itemView.findViewById<TextView>(R.id.tvItem)!!
      tvItem.isSelected = item?.selected ?: false
      // A locked selection gets its own colour and background. Unselected rows, and every row in a
      // selectable list, use the state-list colour, which follows isSelected.
      if (tvItem.isSelected && !selectable) {
        tvItem.setTextColor(ContextCompat.getColor(tvItem.context, R.color.ph))
        tvItem.background = ContextCompat.getDrawable(tvItem.context, R.drawable.pr)
      } else {
        tvItem.setTextColor(ContextCompat.getColorStateList(tvItem.context, R.color.wc))
        tvItem.background = ContextCompat.getDrawable(tvItem.context, R.drawable.mm)
      }
      // A null item shows an empty text.
      tvItem.text = item?.container.orEmpty()
    }
  }

  class Item(var selected: Boolean, val container: String)

  init {
    setItemLayout(R.layout.lo)

    setItemClickListener(object : ItemClickListener<Item> {

      override fun onItemClick2(view: View, model: Item, position: Int) {
        // A locked list ignores taps, so the preset selection stays.
        if (!selectable) return
        data[selectedIndex].selected = false
        notifyItemChanged(selectedIndex)

        // For example, with row 0 selected, tapping row 2 clears and redraws row 0, then marks and
        // redraws row 2.
        selectedIndex = position
        data[selectedIndex].selected = true
        notifyItemChanged(selectedIndex)
      }
    })
  }

  /**
   * An empty or null s selects index 0. Otherwise every item equal to s is flagged and
   * selectedIndex becomes the last match. For example, ["3 min","5 min"] with s "5 min" gives
   * selectedIndex 1. If nothing matches, no item is flagged and selectedIndex keeps its old value.
   */
  fun updateItems(items: List<String>, s: String?, selectable: Boolean) {
    this.selectable = selectable
    val listData = ArrayList<Item>(items.size)
    items.forEachIndexed { index, text ->
      // Without a given text the first item is selected, otherwise the item matching it
      val isSelected = (s.isNullOrEmpty() && index == 0) || text.contentEquals(s.orEmpty())
      if (isSelected) {
        selectedIndex = index
      }
      listData.add(Item(isSelected, text))
    }
    data = listData
  }

  override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<Item> {
    return ItemViewHolder(view)
  }

  /**
   * Read by both bind and the click listener, and set only through updateItems.
   */
  private var selectable = true

  var selectedIndex = 0
}
