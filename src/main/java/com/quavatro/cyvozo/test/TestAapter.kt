/*
 * Minimal string list adapter: init sets m9 as the item layout, and each holder writes its string
 * into tvTestItem, so a null item shows empty text.
 */
package com.quavatro.cyvozo.test

import android.view.View
import android.widget.TextView
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class TestAapter : BaseNewRecyclerAdapter<String>() {

    init {
        setItemLayout(R.layout.m9)
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<String> {
        return DefaultViewHolder(view)
    }

    class DefaultViewHolder(itemView: View) : BaseRecyclerViewHolder<String>(itemView) {
        private val contentView: TextView = itemView.findViewById(R.id.tvTestItem)

        override fun bind(position: Int, item: String?) {
            contentView.text = item
        }
    }
}
