/*
 * Renders recall history rows from one item layout, one view type. Each row gets an alternating
 * background, a line formatted from the friend's nick and reward diamonds, and a status text.
 */
package com.quavatro.cyvozo.user.recall.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.recall.model.RecallHistoryModel

class FriendRecallAdapter : BaseNewRecyclerAdapter<RecallHistoryModel>() {

    init {
        setItemLayout(R.layout.lu)
    }

    override fun createViewHolder(layout: View, viewType: Int): BaseRecyclerViewHolder<RecallHistoryModel> {
        // Every row uses RecordViewHolder, since no view type is checked.
        return RecordViewHolder(layout)
    }


    class RecordViewHolder(itemView: View) : BaseRecyclerViewHolder<RecallHistoryModel>(itemView) {

        private val rootView: View = itemView

        override fun bind(position: Int, model: RecallHistoryModel?) {
            super.bind(position, model)
            // A null model returns after the base bind, so a recycled row keeps its previous
            // colors and texts.
            if (model == null) {
                return
            }

            // Alternating rows: even positions use color jr and odd ones white, taken from
            // getItemPosition() rather than the position argument.
            if (getItemPosition() % 2 == 0) rootView.setBackgroundColor(ContextCompat.getColor(rootView.context, R.color.jr)) else rootView.setBackgroundColor(ContextCompat.getColor(rootView.context, R.color.white))

            // The !! throws if the item layout lacks tvRecordDetail.
            rootView.findViewById<TextView>(id.tvRecordDetail)!!.run {
                // Formats R.string.yx with the nick first and the diamond count second, already
                // turned into text: a nick and 30 pass "30".
                text = rootView.context.getString(R.string.yx, model.nick, model.rewardDiamond.toString())
            }

            rootView.findViewById<TextView>(id.tvStatus)!!.run {
                text = model.statusStr
            }

        }
    }
}
