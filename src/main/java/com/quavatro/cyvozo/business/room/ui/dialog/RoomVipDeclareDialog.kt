/*
 * Shows a bottom sheet with the rule items passed in by the caller, in a vertical list. It fetches
 * nothing itself.
 */
package com.quavatro.cyvozo.business.room.ui.dialog

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixvivo.starstar.R
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.quavatro.cyvozo.R.id
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.room.model.ConfigDeclareItem
import com.quavatro.cyvozo.business.room.ui.adapter.RoomVipConfigDeclareAdapter

class RoomVipDeclareDialog(context: FragmentActivity, ruleArray: List<ConfigDeclareItem>) : IkBottomSheetDialog(context) {
    private val activity: FragmentActivity = context

    init {
        setContentView(R.layout.fv)

        // The adapter gets its data once, at construction. To show different rules, build a new
        // dialog.
        findViewById<RecyclerView>(id.recyclerView)!!.run {
            adapter = RoomVipConfigDeclareAdapter().apply { setData(ruleArray) }
            layoutManager = SafeLinearLayoutManager(activity)
        }
    }
}
