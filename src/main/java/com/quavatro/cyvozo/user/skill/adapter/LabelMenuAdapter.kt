/*
 * Lists attributes, each with a title and a three-column grid of its tags backed by a nested
 * AttributeAdapter, and keeps one selected tag per attribute. applyAttributes must run first: it
 * fills in each attribute's selection from the user's saved attributes, loads the rows and stores
 * the listener that later calls reuse. When a tag is picked in a nested grid, the choice is
 * written onto its attribute and the listener receives the selected tags of all rows.
 */
package com.quavatro.cyvozo.user.skill.adapter

import android.graphics.Rect
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.skill.model.AttributeModel

import app.util2.DensityUtils

class LabelMenuAdapter() : BaseNewRecyclerAdapter<AttributeModel>() {

    init {
        setItemLayout(R.layout.m7)
    }

    /**
     * Null until applyAttributes is called; until then tag picks and notifyTagsChanged report
     * nothing.
     */
    private var tagsChangeListener: ((tags: List<AttributeModel.Tag>) -> Unit)? = null

    var sortMode: Boolean = false

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<AttributeModel> {
        return AttributeViewHolder(view)
    }
    
    fun applyAttributes(isSortMode: Boolean, userSkillAttrs: List<AttributeModel>,
                        configAttrs: List<AttributeModel>,
                        tagsChangeListener: (List<AttributeModel.Tag>) -> Unit) {
        this.tagsChangeListener = tagsChangeListener
        // An attribute takes the first tag of the user attribute with the same title; with no such
        // match and no existing selection it falls back to its own first tag. Example: config
        // titles A and B, user has A with tags [x, y]: A gets x, B gets its own first tag.
        val finalAttrs = if (configAttrs.isNotEmpty()) {
            outer@ for (attribute in configAttrs) {
                for (userAttribute in userSkillAttrs) {
                    if (userAttribute != null
                        && attribute.title.contentEquals(userAttribute.title)
                        && userAttribute.tags.isNotEmpty()) {
                        attribute.selectedTag = userAttribute.tags.get(0)
                        // Skips the fallback below so the user's tag is not overwritten.
                        continue@outer
                    }
                }
                if (attribute.selectedTag == null) {
                    attribute.selectedTag = attribute.tags.get(0)
                }
            }
            configAttrs
        } else {
            configAttrs
        }
        setData(finalAttrs)

        this.sortMode = isSortMode
        val tags = mutableListOf<AttributeModel.Tag>()
        // The listener is called once here with the initial tag list, in row order.
        if (isSortMode) {
            // in sort mode every attribute is reported as a tag holding its title
            for (attribute in data) {
                tags.add(AttributeModel.Tag(attribute.title, -1))
            }
        } else {
            for (attribute in data) {
                attribute.selectedTag?.let {
                    tags.add(it)
                }
            }
        }

        tagsChangeListener.invoke(tags)
    }
    
    /**
     * Reports the current selected tag of every attribute, skipping attributes with none; does
     * nothing before applyAttributes has stored a listener.
     */
    fun notifyTagsChanged() {
        tagsChangeListener?.let {
            val tags = mutableListOf<AttributeModel.Tag>()
            for (attribute in data) {
                attribute.selectedTag?.let {
                    tags.add(it)
                }
            }

            it.invoke(tags)
        }
    }

    inner class AttributeViewHolder(view: View) : BaseRecyclerViewHolder<AttributeModel>(view) {

        private val rootView: View = view
        private val innerSpacing = DensityUtils.dpToPxInt(5)
        private val outerSpacing = DensityUtils.dpToPxInt(15)

        init {
            view.findViewById<RecyclerView>(com.quavatro.cyvozo.R.id.rvTag)!!.layoutManager =
                SafeGridLayoutManager(view.context, 3)

            view.findViewById<RecyclerView>(com.quavatro.cyvozo.R.id.rvTag)!!.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val lm = view.layoutParams as? RecyclerView.LayoutParams
                    // Column index in the three-column grid: the first column gets the wide outer
                    // space on its left, the last column on its right, the middle one only the
                    // narrow space. Example: position 5 gives index 2, so 15dp on the right and
                    // 5dp on the other sides.
                    val index = (lm?.viewLayoutPosition ?: 0) % 3
                    if (index == 0) {
                        outRect.set(outerSpacing, innerSpacing, innerSpacing, innerSpacing)
                    } else if (index == 1) {
                        outRect.set(innerSpacing, innerSpacing, innerSpacing, innerSpacing)
                    } else {
                        outRect.set(innerSpacing, innerSpacing, outerSpacing, innerSpacing)
                    }
                }
            })
        }

        override fun bind(position: Int, model: AttributeModel?) {
            super.bind(position, model)
            model?.let {
                val tvAttribute = rootView.findViewById<TextView>(com.quavatro.cyvozo.R.id.tvAttribute)
                tvAttribute!!.text = model.title

                val rvTag = rootView.findViewById<RecyclerView>(com.quavatro.cyvozo.R.id.rvTag)
                // A new tag adapter is built on every bind, seeded with the attribute's current
                // selection so recycled rows show the right tag.
                val tagAdapter = AttributeAdapter(model.selectedTag) { selectedTag ->
                    model.selectedTag = selectedTag
                    tagsChangeListener?.let {
                        val tags = mutableListOf<AttributeModel.Tag>()
                        for (attribute in data) {
                            attribute.selectedTag?.let {
                                tags.add(it)
                            }
                        }

                        it.invoke(tags)
                    }
                }
                tagAdapter.setData(model.tags.toMutableList())
                rvTag!!.adapter = tagAdapter
            }
        }
    }

}
