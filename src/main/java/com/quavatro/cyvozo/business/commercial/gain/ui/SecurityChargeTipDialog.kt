/*
 * Simple tip dialog that inflates its layout in the constructor and closes itself through
 * DialogUtils when the submit text is tapped.
 */
package com.quavatro.cyvozo.business.commercial.gain.ui

import android.content.Context
import android.widget.TextView

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog

import app.audio.club.link.DialogUtils

class SecurityChargeTipDialog(context: Context) : CommonDialog(context) {

    init {
        setContentView(R.layout.ef)

        findViewById<TextView>(id.tvSubmit).setOnClickListener { DialogUtils.dismiss(this) }
    }
}
