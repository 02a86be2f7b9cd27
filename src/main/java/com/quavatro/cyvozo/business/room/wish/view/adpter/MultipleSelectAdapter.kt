/*
 * Base for multi-select lists of wrapped items, with subclasses supplying only the view holder.
 * setItems records the initially selected items in a set, optionally forcing the first item on.
 * The built-in click listener then flips enabled rows, keeps the set in step and reports whether
 * anything is selected. Clicks on disabled rows skip all of this and only reach the click
 * callback.
 */
package com.quavatro.cyvozo.business.room.wish.view.adpter

import android.view.View
import androidx.annotation.LayoutRes
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

abstract class MultipleSelectAdapter<T>(
    @LayoutRes private val layoutRes: Int,
    private val selectFirstByDefault: Boolean = true,
    private val selectedAnyListener: ((Boolean) -> Unit)? = null,
    clickCallback: ((View, SingleSelectAdapter.ItemWrapper<T>, Int) -> Unit)? = null
) : BaseNewRecyclerAdapter<SingleSelectAdapter.ItemWrapper<T>>() {

    var clickCallback = clickCallback
        private set
    private var allSelected: Boolean = false
    /**
     * Null until setItems runs; before that, clicks still flip rows but record nothing, and the
     * listener is told nothing is selected.
     */
    var selectedItems: LinkedHashSet<T>? = null
        private set

    init {
        setItemLayout(layoutRes)
        setItemClickListener(object : ItemClickListener<SingleSelectAdapter.ItemWrapper<T>> {
            override fun onItemClick2(view: View, model: SingleSelectAdapter.ItemWrapper<T>, i: Int) {
                if (!model.enabled) {
                    clickCallback?.invoke(view, model, i)
                    return
                }

                // With selectFirstByDefault on, the last remaining selected row cannot be turned
                // off, so at least one item stays selected.
                if (selectFirstByDefault && selectedItems?.size == 1 && model.selected) {
                    return
                }

                model.selected = !model.selected
                if (model.selected) {
                    selectedItems?.add(model.item)
                } else {
                    selectedItems?.remove(model.item)
                }

                // Set size is compared with row count, so wrapped items that are equal collapse
                // into one entry and can keep this false.
                allSelected = selectedItems?.size == data.size

                notifyItemChanged(i)
                selectedAnyListener?.invoke(selectedItems?.isNotEmpty() == true)
                clickCallback?.invoke(view, model, i)
            }
        })
    }

    fun setItems(itemWrappers: List<SingleSelectAdapter.ItemWrapper<T>>) {
        // 选中的数据
        selectedItems = LinkedHashSet(itemWrappers.size)
        itemWrappers.forEach {
            if (it.selected) {
                selectedItems?.add(it.item)
            }
        }

        // 没有项目被默认选中，选中第一项
        if (selectFirstByDefault && itemWrappers.isNotEmpty() && itemWrappers.none { it.selected }) {
            // Example: three wrappers all unselected, so the first is marked selected and its item
            // goes into the set.
            itemWrappers[0].selected = true
            selectedItems?.add(itemWrappers[0].item)
        }

        // 如果全都选择了
        selectedItems?.size == itemWrappers.size

        setData(itemWrappers)
        selectedAnyListener?.invoke(selectedItems?.isNotEmpty() == true)
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<SingleSelectAdapter.ItemWrapper<T>> {
        return createItemViewHolder(view)
    }

    abstract fun createItemViewHolder(view: View): BaseRecyclerViewHolder<SingleSelectAdapter.ItemWrapper<T>>

}
