/*
 * Feeds broadcast data to the rank bulletin board, picking the board method by the model's type
 * code.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotBroadcastModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.business.main.home.ui.view.HomeBulletinBoardView
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

/**
* 排行榜viewHolder
*/
class HomeHotRankViewHolder(view: View): BaseRecyclerViewHolder<HomeHotListItem>(view) {

    private val bulletinBoard: HomeBulletinBoardView = view.findViewById(R.id.home_bulletin_board)

    fun bindBroadcast(data: HomeHotBroadcastModel) {
        // Type 0 replaces the whole list, and types 1 and 2 read only the first entry, so those
        // two need a non-empty list. Any other type is ignored.
        when(data.type) {
            0 -> {
                bulletinBoard.onBulletinList(data.list)
            }
            1 -> {
                bulletinBoard.onNewBulletin(data.list[0])
            }
            2 -> {
                bulletinBoard.updateAirborne(data.list[0])
            }
        }
    }

}
