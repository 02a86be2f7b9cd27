/*
 * Binds a list of room skill card models to a single item layout, handing every row to
 * RoomSkillCardViewHolder, which does all the binding.
 */
package com.quavatro.cyvozo.user.skill.adapter

import android.view.View

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.skill.holder.RoomSkillCardViewHolder
import com.quavatro.cyvozo.user.skill.model.RoomSkillCardModel

class RoomSkillCardAdapter() : BaseNewRecyclerAdapter<RoomSkillCardModel>() {

    init {
        setItemLayout(R.layout.m0)
    }

    /**
     * Every view type gets the same holder, since only one layout is set.
     */
    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<RoomSkillCardModel> {
        return RoomSkillCardViewHolder(view)
    }

}
