/*
 * Reports a room creation to Analytics with the model's show_id when its executor runs it.
 */
package com.quavatro.cyvozo.business.user.account.ui

import com.quavatro.cyvozo.common.plugin.model.LiveModel
import f.n.c.analytics.Analytics

class PreLiveShowRunnable(private val model: LiveModel):Runnable {

    override fun run() {
        Analytics.reportCreateRoomSuccess(model.show_id.toString(),"")
    }
}
