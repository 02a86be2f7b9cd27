/*
 * Base view holder that remembers the bound item and its data index and forwards clicks and long
 * clicks on its view to the listeners the adapter assigns at creation. Only bind sets the item and
 * position. Until bind runs, item is null and clicks do nothing, which is always the case for
 * header and footer holders.
 */
package com.quavatro.cyvozo.common.widget.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseRecyclerViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var item: T? = null
    @JvmField
    var position: Int = 0
    @JvmField
    var clickListener: BaseNewRecyclerAdapter.ItemClickListener<T>? = null
    @JvmField
    var longClickListener: BaseNewRecyclerAdapter.ItemLongClickListener<T>? = null

    init {
        itemView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // The local copy lets the null check smart-cast the mutable field.
                val item = item
                if (item != null && clickListener != null) {
                    clickListener!!.onItemClick2(v, item, position)
                }
            }
        })
        itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                if (this@BaseRecyclerViewHolder.item != null) {
                    if (longClickListener != null) {
                        longClickListener!!.onItemLongClick(v, item!!, position)
                    }
                    // The long click is consumed only when a listener exists; otherwise the view's
                    // default handling continues.
                    return longClickListener != null
                }

                return false
            }
        })
    }

    open fun recycle() {}

    fun getItem(): T? {
        return item
    }

    fun getClickListener(): BaseNewRecyclerAdapter.ItemClickListener<T>? {
        return clickListener
    }

    fun getLongClickListener(): BaseNewRecyclerAdapter.ItemLongClickListener<T>? {
        return longClickListener
    }

    fun getItemPosition(): Int {
        return position
    }

    /**
     * Subclasses that override this must call super so that clicks report the new item and index.
     */
    open fun bind(position: Int, item: T?) {
        this.item = item
        this.position = position
    }

    fun setItemClickListener(itemClickListener: BaseNewRecyclerAdapter.ItemClickListener<T>?) {
        this.clickListener = itemClickListener
    }

    fun setItemLongClickListener(itemLongClickListener: BaseNewRecyclerAdapter.ItemLongClickListener<T>?) {
        this.longClickListener = itemLongClickListener
    }
}
