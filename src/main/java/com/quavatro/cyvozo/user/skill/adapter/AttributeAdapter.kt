/*
 * Shows a list of attribute tags as a single-choice group: a row's text view is marked selected
 * when its tag id equals the id of the currently selected tag. A click replaces the selection,
 * redraws every row so the previous choice loses its selected state, and then reports the clicked
 * tag to the listener passed to the constructor.
 */
package com.quavatro.cyvozo.user.skill.adapter

import android.view.View
import android.widget.TextView

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.skill.model.AttributeModel

class AttributeAdapter(private var selectedTag: AttributeModel.Tag?, onItemSelectedListener: (AttributeModel.Tag) -> Unit) :
    BaseNewRecyclerAdapter<AttributeModel.Tag>() {

    init {
        setItemLayout(R.layout.m6)
        itemClickListener = object : BaseNewRecyclerAdapter.ItemClickListener<AttributeModel.Tag> {
            override fun onItemClick2(view: View, model: AttributeModel.Tag, position: Int) {
                selectedTag = model
                notifyDataSetChanged()
                onItemSelectedListener(model)
            }
        }
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<AttributeModel.Tag> {
        return TagViewHolder(view)
    }

    inner class TagViewHolder(view: View) : BaseRecyclerViewHolder<AttributeModel.Tag>(view) {
        private val tagView: View = view

        override fun bind(position: Int, model: AttributeModel.Tag?) {
            super.bind(position, model)
            model?.let {
                val tvTagContent = tagView.findViewById<TextView>(com.quavatro.cyvozo.R.id.tvTagContent)
                tvTagContent!!.text = model.content

                val tvTagContent1 = tagView.findViewById<TextView>(com.quavatro.cyvozo.R.id.tvTagContent)
                // Ids are compared rather than whole objects, so any tag sharing the selected
                // tag's id shows as selected; with a null selection no row is selected.
                tvTagContent1!!.isSelected = model.id == selectedTag?.id
            }
        }
    }
}
