/*
 * Lists room administrators. Every row uses one item layout and gets an AdminViewHolder built with
 * the adapter's context and type, so all rows share that same type value.
 */
package com.quavatro.cyvozo.business.room.ui.adapter

import android.content.Context
import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.room.entity.RoomAdminModel
import com.quavatro.cyvozo.business.room.ui.viewholder.AdminViewHolder
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class AdminAdapter(private val context: Context, private val type: Int) : BaseNewRecyclerAdapter<RoomAdminModel>() {

    init {
        setItemLayout(R.layout.lx)

    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<RoomAdminModel> {
        return AdminViewHolder(context,type,view)
    }


}
