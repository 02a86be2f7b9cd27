/*
 * Shows share options as rows, each pairing an image resource id with a label, all in one fixed
 * item layout.
 */
package com.quavatro.cyvozo.user.recall.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id.ivShare
import com.quavatro.cyvozo.R.id.tvShare
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class ShareAdapter : BaseNewRecyclerAdapter<Pair<Int, String>>() {
    init {
        setItemLayout(R.layout.m4)
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<Pair<Int, String>> {
        return ShareViewHolder(view)
    }

    /**
     * This is a nested class, not an inner one, so holders keep no reference to the adapter. The
     * pair's first value goes to setImageResource as a resource id, and its second value is shown
     * as the label.
     */
    class ShareViewHolder(val view: View) : BaseRecyclerViewHolder<Pair<Int, String>>(view) {
        override fun bind(position: Int, info: Pair<Int, String>?) {
            super.bind(position, info)
            if (info == null) {
                return
            }
            view.run {
                findViewById<ImageView>(ivShare).setImageResource(info.first)
                findViewById<TextView>(tvShare).text = info.second
            }
        }
    }
}
