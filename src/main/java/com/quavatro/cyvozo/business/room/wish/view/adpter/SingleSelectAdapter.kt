/*
 * Base for single-choice lists of wrapped items, keeping selectedPosition and selectedItem in step
 * with each wrapper's selected flag. setItems marks the item that matches a given one through a
 * caller comparator. The click listener picked at construction by deselectable moves or clears the
 * choice, redraws the affected rows, then calls clickCallback. Subclasses supply only the view
 * holder.
 */
package com.quavatro.cyvozo.business.room.wish.view.adpter

import android.view.View
import androidx.annotation.LayoutRes
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

abstract class SingleSelectAdapter<T>(
        @LayoutRes private val layoutRes: Int,
        private val deselectable: Boolean = true,
        var clickCallback: ((View, ItemWrapper<T>, Int) -> Unit)? = null
) : BaseNewRecyclerAdapter<SingleSelectAdapter.ItemWrapper<T>>() {

    /**
     * -1 means nothing is selected; otherwise it indexes data and points at the one wrapper whose
     * flag is true.
     */
    var selectedPosition: Int = -1
        private set
    var selectedItem: T? = null
        private set

    init {
        setItemLayout(layoutRes)
        setItemClickListener(if (deselectable) {
            object : ItemClickListener<ItemWrapper<T>> {

                override fun onItemClick2(view: View, model: ItemWrapper<T>, i: Int) {
                    // In this listener a click always ends with the clicked row selected; clicking
                    // the selected row again only redraws it.
                    if (selectedPosition != -1) {
                        data[selectedPosition].selected = false
                        notifyItemChanged(selectedPosition)
                    }
                    selectedPosition = i
                    selectedItem = model.item
                    data[selectedPosition].selected = true
                    notifyItemChanged(selectedPosition)
                    clickCallback?.invoke(view, model, i)
                }

            }
        } else {
            object : ItemClickListener<ItemWrapper<T>> {

                override fun onItemClick2(view: View, model: ItemWrapper<T>, i: Int) {
                    if (selectedPosition != -1) {
                        // In this listener, clicking the selected row flips it off and resets the
                        // position to -1 and the item to null. Clicking another row moves the
                        // selection there.
                        if (selectedPosition == i) {
                            data[selectedPosition].selected = !data[selectedPosition].selected
                            notifyItemChanged(selectedPosition)
                            if (!data[selectedPosition].selected) {
                                selectedPosition = -1
                                selectedItem = null
                            }
                        } else {
                            data[selectedPosition].selected = false
                            notifyItemChanged(selectedPosition)
                            selectedPosition = i
                            selectedItem = model.item
                            data[selectedPosition].selected = true
                            notifyItemChanged(selectedPosition)
                        }
                    } else {
                        selectedPosition = i
                        selectedItem = model.item
                        data[selectedPosition].selected = true
                        notifyItemChanged(selectedPosition)
                    }
                    clickCallback?.invoke(view, model, i)
                }

            }
        })
    }

    /**
     * 更新列表数据
     */
    fun setItems(items: List<T>, checkItem: T?, comparator: (T?, T?) -> Boolean) {
        var selected = false
        // Every item is tested, so if several match, the last one sets selectedPosition and
        // selectedItem while each match keeps its own selected flag.
        items.mapIndexed { i, t ->
            // null items never match
            (if (t == null) false else comparator(checkItem, t)).let {
                if (it) {
                    selectedPosition = i
                    selectedItem = t
                    selected = true
                }
                // The wrapper's enabled flag stays at its default here.
                ItemWrapper(t, it)
            }
        }.let {
            // When nothing matched and deselectable is true, the first item is chosen. For
            // example, items [a, b] with no match give position 0 and item a. An empty list, or
            // deselectable false, leaves nothing selected.
            if (!selected) {
                if (deselectable) {
                    if (items.isNotEmpty()) {
                        selectedPosition = 0
                        selectedItem = items[0]
                        it[0].selected = true
                    } else {
                        selectedPosition = -1
                        selectedItem = null
                    }
                } else {
                    selectedPosition = -1
                    selectedItem = null
                }
            }
            setData(it)
        }

    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<ItemWrapper<T>> {
        return createItemViewHolder(view)
    }

    abstract fun createItemViewHolder(view: View): BaseRecyclerViewHolder<ItemWrapper<T>>

    /**
     * SingleSelectAdapter never reads enabled; MultipleSelectAdapter uses it to skip toggling.
     */
    class ItemWrapper<T>(val item: T, var selected: Boolean, val enabled: Boolean = true)

}
