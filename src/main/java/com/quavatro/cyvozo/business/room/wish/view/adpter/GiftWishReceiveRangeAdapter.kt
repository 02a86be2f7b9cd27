/*
 * Drives a multi-select list of integer values with a select-all toggle, keeping chosen values in
 * selectedIds. updateItems rebuilds rows from a value list plus preselected values,
 * toggleSelectAll flips every row, and a row click flips one value. All three recompute
 * selectedAll and tell selectedAnyListener whether any value is selected. Row text is a fixed
 * string at position 0 and a position-based label elsewhere.
 */
package com.quavatro.cyvozo.business.room.wish.view.adpter

import android.view.View
import android.widget.TextView
import androidx.collection.ArrayMap
import app.base.AppContext
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class GiftWishReceiveRangeAdapter(val selectedAnyListener: (Boolean) -> Unit) : BaseNewRecyclerAdapter<GiftWishReceiveRangeAdapter.RangeItem>() {

    /**
     * True when every row is selected; toggleSelectAll reads it to decide whether to select or
     * clear everything.
     */
    private var selectedAll: Boolean = false
    val selectedIds: HashSet<Int> = HashSet()

    init {
        setItemLayout(R.layout.kp)
    }

    /**
     * 切换全选
     */
    fun toggleSelectAll() {
        selectedIds.clear()
        if (!selectedAll) {
            // Selecting all rebuilds the set from the current rows, so it reflects whatever
            // updateItems last loaded.
            selectedIds.addAll(data.map { it.value })
        }
        selectedAll = !selectedAll
        data.forEach { it.selected = selectedAll }
        notifyDataSetChanged()
        selectedAnyListener(selectedIds.isNotEmpty())
    }

    /**
     * 更新列表数据
     * @param items 麦位范围
     * @param selectedItems 已选择索引
     */
    fun updateItems(items: List<Int>, selectedItems: List<Int>) {
        selectedIds.clear()
        // ArrayMap orders keys by hash code, which for Int is the value, so rows come out
        // ascending and duplicates collapse; items [3,1,3] give rows 1 and 3.
        ArrayMap<Int, Boolean>(10).apply {
            items.forEach {
                put(it, false)
            }
            selectedItems.forEach {
                // replace returns null for keys not already present, so preselected values missing
                // from items are ignored and never enter selectedIds.
                if (replace(it, true) != null) {
                    selectedIds.add(it)
                }
            }
        }.map {
            RangeItem(it.value, it.key)
        }.let {
            // An empty items list gives 0 == 0, so selectedAll becomes true.
            selectedAll = selectedIds.size == it.size
            setData(it)
            selectedAnyListener(selectedIds.isNotEmpty())
        }
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<RangeItem> = RangeViewHolder(view)

    inner class RangeViewHolder(view: View) : BaseRecyclerViewHolder<RangeItem>(view) {

        init {
            itemView.findViewById<TextView>(id.tvMikePos).setOnClickListener {
                item?.let {
                    it.selected = if (it.selected) {
                        selectedIds.remove(it.value)
                        false
                    } else {
                        selectedIds.add(it.value)
                        true
                    }
                }
                // Recomputed after every tap, so manually selecting each row also sets
                // selectedAll, and the next toggleSelectAll clears everything.
                selectedAll = selectedIds.size == this@GiftWishReceiveRangeAdapter.data.size
                notifyItemChanged(getItemPosition())
                selectedAnyListener(selectedIds.isNotEmpty())
            }
        }

        override fun bind(i: Int, item: RangeItem?) {
            super.bind(i, item)
            item?.let {
                itemView.findViewById<TextView>(id.tvMikePos).let {
                    it.isSelected = item.selected
                    // Rows after the first are labeled with their adapter position, not with the
                    // stored value.
                    if (i > 0) {
                        it.text = AppContext.getString(R.string.lz, getItemPosition())
                    } else {
                        it.text = AppContext.getString(R.string.a1_)
                    }
                }
            }
        }

    }

    class RangeItem(var selected: Boolean, val value: Int)

}
