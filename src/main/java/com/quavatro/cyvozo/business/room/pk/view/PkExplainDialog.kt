package com.quavatro.cyvozo.business.room.pk.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvivo.starstar.R
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.quavatro.cyvozo.R as CyvozoR

class PkExplainDialog(context: Context, strExplain: String, showBack: Boolean = false) :
    IkBottomSheetDialog(context) {
    init {
        setContentView(R.layout.fb)
        // The back button is hidden unless showBack, and its click handler is attached only in
        // that case.
        findViewById<ImageView>(CyvozoR.id.ivBack)?.visibility = if (showBack) View.VISIBLE else View.GONE
        if (showBack) {
            findViewById<ImageView>(CyvozoR.id.ivBack)?.setOnClickListener {
                // Dismisses only while the dialog is showing.
                if (isShowing) {
                    dismiss()
                }
            }
        }
        findViewById<TextView>(CyvozoR.id.tvExplain)?.text = strExplain
    }

}
