/*
 * Shows a single-choice list of manager duty tags with one extra fixed entry added at the end.
 * setData records the preselected tag id and flags the matching row. Tapping a row moves the
 * highlight with two payload-only updates and records the tapped tag's id. Full binds use each
 * wrapper's isSelect flag until the first tap, and selectedPosition after it.
 */
package com.quavatro.cyvozo.business.room.ui.adapter

import android.view.View
import android.widget.TextView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.entity.ManagerTagModel
import com.quavatro.cyvozo.business.room.entity.ManagerTagWrapper
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import app.base.AppContext

class AdminDutyAdapter : BaseNewRecyclerAdapter<ManagerTagWrapper>() {
    /**
     * Id of the chosen tag. It is 0 when a tag with a null id is tapped.
     */
    var selectedTagId = 0
        private set

    /**
     * Index of the highlighted row. If setData finds no matching id, it keeps its earlier value,
     * which starts at 0.
     */
    var selectedPosition = 0
        private set

    // Set once a row is tapped; full rebinds then follow selectedPosition instead of the wrapper flags.
    private var rowTapped = false

    init {

        setItemLayout(com.ixvivo.starstar.R.layout.k7)
        setItemClickListener(object : ItemClickListener<ManagerTagWrapper> {
            override fun onItemClick2(view: View, model: ManagerTagWrapper, position: Int) {
                // Sends Boolean payloads so that only the tvDuty selected state is refreshed:
                // false clears the old row and true marks the new one. Tapping the row that is
                // already selected sends false and then true for that same row.
                notifyItemChanged(selectedPosition, false)
                rowTapped = true
                selectedPosition = position
                notifyItemChanged(selectedPosition, true)
                selectedTagId = model.managerTagModel.id?:0

            }

        })
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder<ManagerTagWrapper>, position: Int, payloads: MutableList<Any>) {
        if(payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Partial bind. The first payload sets the selected state, and a payload that is not a
            // Boolean clears it.
            holder.itemView.findViewById<TextView>(R.id.tvDuty)!!.isSelected = payloads[0] as? Boolean ?: false
        }

    }

    fun setData(tagId: Int, list: List<ManagerTagModel>?) {
        selectedTagId = tagId
        rowTapped = false
        // Copies the incoming list, with null treated as empty, and appends one more entry, so the
        // list always has at least one row. For example, tags with ids 5 and 7 give three rows.
        val newList = ArrayList<ManagerTagModel>(list ?: listOf()).apply { add(ManagerTagModel(0, AppContext.getString(com.ixvivo.starstar.R.string.oz)))}
        setData(newList.asSequence().filterNotNull().mapIndexed {
            index, tagModel ->
            if(tagModel.id != null && tagModel.id == tagId) {
                selectedPosition = index
            }
            // A tag with a null id is never flagged as selected.
            ManagerTagWrapper(tagModel.id?.let { tagId == it } ?: false, tagModel)
        }.toList())
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<ManagerTagWrapper> {
        return DutyViewHolder(view)
    }


    inner class DutyViewHolder(view: View) : BaseRecyclerViewHolder<ManagerTagWrapper>(view) {

        override fun bind(position: Int, item: ManagerTagWrapper?) {
            super.bind(position, item)
            item?.let {
                itemView.findViewById<TextView>(R.id.tvDuty)!!.apply {
                    text = item.managerTagModel.text
                    isSelected = if (rowTapped) position == selectedPosition else item.isSelect
                }
            }
        }
    }

}
