/*
 * Builds a category picker's rows: row 0 is the shared categoryModel, whose tags are the top-level
 * categories, followed by the second-level attributes of the selected category. loadAttributes
 * fills categoryModel and tagAttributes, then passes the filtered rows to setData. A tap on a
 * category tag in row 0 calls selectTagAndFilter again to swap the rows below it.
 */
package com.quavatro.cyvozo.business.main.order.adapter

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.skill.model.AttributeModel
import com.quavatro.cyvozo.user.skill.model.SkillCardConfigModel
import app.util2.DensityUtils

class OrderCategoryAdapter : BaseNewRecyclerAdapter<AttributeModel>() {
    /**
     * Maps each category tag to that category's second-level attributes; LinkedHashMap keeps
     * categories in load order.
     */
    var tagAttributes = LinkedHashMap<AttributeModel.Tag, List<AttributeModel>>()


    /**
     * Always the first row; its tags list is created as an ArrayList so loadAttributes can cast it
     * and append.
     */
    var categoryModel = AttributeModel(ArrayList(), "品类")

    init {
        setItemLayout(R.layout.m7)
    }


    override fun createViewHolder(
        itemView: View,
        viewType: Int
    ): BaseRecyclerViewHolder<AttributeModel> {
        return AttributeViewHolder(itemView)
    }


    /**
     * 构造品类tag数据和二级tag+tag数据
     */
    fun loadAttributes(
        attributes: List<SkillCardConfigModel.Data>,
        selectedAttrs: List<AttributeModel>?
    ) {
        // Gives every attribute a fresh ArrayList copy of its tags before any row is built.
        attributes.forEach { data ->
            data.attributes?.forEach { attr ->
                attr?.tags =
                    ArrayList<AttributeModel.Tag>(attr?.tags?.size ?: 0).also { list ->
                        list.addAll(attr?.tags?.toList() ?: emptyList())
                    }
            }
        }
        // Each entry becomes one category tag, added to row 0 and used as the key for its
        // attributes.
        attributes.forEach { data ->
            val tag = AttributeModel.Tag(data.name, data.id)
            (categoryModel.tags as ArrayList<AttributeModel.Tag?>).add(tag)
            tagAttributes[tag] = data.attributes?.toList() ?: emptyList()
        }
        if (categoryModel.tags.isNotEmpty()) {
            // Element 0 of selectedAttrs is read as the earlier category row, so its tag restores
            // the category; with no prior selection the first category is chosen.
            categoryModel.selectedTag = if (selectedAttrs?.isNotEmpty() == true) {
                selectedAttrs[0].selectedTag
            } else {
                categoryModel.tags[0]
            }
        }
        setData(selectTagAndFilter(categoryModel.selectedTag, selectedAttrs))
    }


    /**
     * 切换品类，并沿用已选属性中相同二级分类的选中tag（首项为品类本身）
     */
    fun selectTagAndFilter(
        selectedTag: AttributeModel.Tag?,
        selectedAttrs: List<AttributeModel>?
    ): List<AttributeModel> {
        categoryModel.selectedTag = selectedTag
        // An unknown tag gives null here, and the returned list is then only the category row.
        val attributes = tagAttributes[selectedTag]
        attributes?.forEach { attr ->
            selectedAttrs?.forEachIndexed { index, selectedAttrModel ->
                if (index != 0 && selectedAttrModel.secondId == attr.secondId) {
                    attr.selectedTag = selectedAttrModel.selectedTag
                    // Returns from the outer forEach lambda, so a matched attribute skips the
                    // reset below.
                    return@forEach
                }
            }
            // Selections are cleared only when selectedAttrs is null or empty; otherwise unmatched
            // attributes keep their current tag.
            if (selectedAttrs?.isNotEmpty() != true) {
                attr.selectedTag = null
            }
        }
        return listOf(categoryModel, *(tagAttributes[selectedTag] ?: emptyList()).toTypedArray())
    }


    inner class AttributeViewHolder(val rootView: View) :
        BaseRecyclerViewHolder<AttributeModel>(rootView) {

        val smallSpacing = DensityUtils.dpToPxInt(5)
        val largeSpacing = DensityUtils.dpToPxInt(15)

        init {
            // The grid and its decoration are set once per holder rather than in bind, so
            // rebinding does not stack decorations.
            rootView.findViewById<RecyclerView>(id.rvTag)!!.apply {
                layoutManager = SafeGridLayoutManager(this@AttributeViewHolder.rootView.context, 3)
            }
            rootView.findViewById<RecyclerView>(id.rvTag)!!.apply {
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    // 三列网格：首列左侧、末列右侧留较大间距
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        // The column is position mod 3. Position 4 gives 1, the middle column,
                        // with 5dp on every side; position 3 gives column 0, with 15dp on the
                        // left. Views without RecyclerView layout params count as column 0.
                        when ((view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition?.rem(
                            3
                        ) ?: 0) {
                            0 -> {
                                outRect.set(largeSpacing, smallSpacing, smallSpacing, smallSpacing)
                            }
                            1 -> {
                                outRect.set(smallSpacing, smallSpacing, smallSpacing, smallSpacing)
                            }
                            else -> {
                                outRect.set(smallSpacing, smallSpacing, largeSpacing, smallSpacing)
                            }
                        }
                    }
                })
            }
        }

        override fun bind(pos: Int, data: AttributeModel?) {
            super.bind(pos, data)
            if (data != null) {
                rootView.findViewById<TextView>(id.tvAttribute)!!.text = data.title
                rootView.findViewById<RecyclerView>(id.rvTag)!!.apply {
                    // Position 0 is the category row because selectTagAndFilter always puts
                    // categoryModel first.
                    val isCategory = pos == 0
                    val tagAdapter = AttributeAdapter(isCategory) { wrapper ->
                        data.selectedTag = if (wrapper.selected) wrapper.item else null
                        if (isCategory) {
                            // Passing null clears every second-level selection of the new
                            // category. Because selectTagAndFilter also sets
                            // categoryModel.selectedTag to the tapped tag, even a deselect in row
                            // 0 leaves that category selected.
                            this@OrderCategoryAdapter.setData(this@OrderCategoryAdapter.selectTagAndFilter(wrapper.item, null))
                        }
                    }
                    tagAdapter.setItems(
                        items = data.tags.toList(),
                        checkItem = if (data.tags.isNotEmpty()) {
                            if (isCategory) {
                                data.selectedTag ?: data.tags[0]
                            } else {
                                data.selectedTag
                            }
                        } else {
                            null
                        },
                        comparator = { item, selectedItem ->
                            item != null && item.id == selectedItem?.id
                        })
                    adapter = tagAdapter
                }
            }
        }
    }

}
