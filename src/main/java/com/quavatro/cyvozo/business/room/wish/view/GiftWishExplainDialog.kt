/*
 * Bottom sheet that explains wishes: on construction it inflates its layout and fills the title
 * and explanation text views from string resources.
 */
package com.quavatro.cyvozo.business.room.wish.view

import android.content.Context
import android.widget.TextView
import com.ixvivo.starstar.R
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.quavatro.cyvozo.R.id

/**
 * 心愿说明弹窗
 *
 */
class GiftWishExplainDialog(context: Context) :
    IkBottomSheetDialog(context) {
    init {
        setContentView(R.layout.es)
        // findViewById can only find these views after setContentView has run, so the layout must
        // be set first.
        findViewById<TextView>(id.tvTitle)!!.setText(R.string.lo)
        findViewById<TextView>(id.tvExplain)!!.setText(R.string.ln)
    }

}
