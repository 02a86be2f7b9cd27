/*
 * Lists received progress gifts, one row per record, showing the gift name and its creation time
 * as the model gives them. init sets the row layout once. When a row's model is null, bind changes
 * nothing, so the recycled view keeps whatever it last showed.
 */
package com.quavatro.cyvozo.business.room.progress.adapter

import android.view.View
import android.widget.TextView
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.business.room.progress.model.ProgressGiftReceiveRecordModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class ProgressGiftReceiveRecordAdapter : BaseNewRecyclerAdapter<ProgressGiftReceiveRecordModel>() {

    init {
        setItemLayout(R.layout.lr)
    }

    override fun createViewHolder(view: View, viewType: Int) = ViewHolder(view)

    /**
     * A nested class rather than inner, because binding needs nothing from the adapter.
     */
    class ViewHolder constructor(view: View) : BaseRecyclerViewHolder<ProgressGiftReceiveRecordModel>(view) {
        override fun bind(position: Int, model: ProgressGiftReceiveRecordModel?) {
            super.bind(position, model)
            model?.let {
                itemView.findViewById<TextView>(CyvozoR.id.tvGiftName).text = model.name
                itemView.findViewById<TextView>(CyvozoR.id.tvReceiveTime).text = model.create_time
            }
        }
    }
}
