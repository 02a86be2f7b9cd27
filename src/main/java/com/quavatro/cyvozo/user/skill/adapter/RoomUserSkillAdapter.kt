/*
 * Binds a list of user skill card models to a single item layout, handing every row to
 * RoomUserSkillViewHolder, which does all the binding.
 */
package com.quavatro.cyvozo.user.skill.adapter

import android.view.View

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.skill.holder.RoomUserSkillViewHolder
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel

class RoomUserSkillAdapter : BaseNewRecyclerAdapter<UserSkillCardModel>() {

    init {
        setItemLayout(R.layout.m1)
    }

    /**
     * Every view type gets the same holder, since only one layout is set.
     */
    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<UserSkillCardModel> {
        return RoomUserSkillViewHolder(view)
    }

}
