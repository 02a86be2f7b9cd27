/*
 * Opens the discover detail screen when a recommendation card in the discover list is tapped.
 * Before navigating, it sends a card-click tracking event with the card's user and skill ids.
 */
package com.quavatro.cyvozo.business.main.order.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.track.order.trackDiscoverCardClick
import com.quavatro.cyvozo.business.main.order.activity.DiscoverDetailActivity
import com.quavatro.cyvozo.business.main.order.model.HomeDiscoverListItem
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter

class DiscoverItemClickListener(var recyclerView: RecyclerView, tabThree: DiscoverSecondFragment?) : BaseNewRecyclerAdapter.ItemClickListener<HomeDiscoverListItem> {
    override fun onItemClick2(view: View, model: HomeDiscoverListItem, position: Int) {
        // Only itemType 3 is handled, and that is the type refreshAdapterData assigns to every
        // item. Any other type does nothing.
        when (model.itemType) {
            3 -> {
                // Missing user or skill ids are sent as 0. The event is still sent when
                // recommendItem is null.
                trackDiscoverCardClick(model.recommendItem?.user?.id ?: 0,model.recommendItem?.skill?.id?:0,pag_type = 1)
                model.recommendItem?.let {
                    DiscoverDetailActivity.start(recyclerView.context, it.skill?.id ?: 0, it.user?.id ?: 0)
                }

            }
        }
    }


}
