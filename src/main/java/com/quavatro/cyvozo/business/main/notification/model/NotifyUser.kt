/*
 * Gson model of one row, holding the user and the link_notify_switch flag; LiveFollowHolder shows
 * the toggle on only for 1.
 */
package com.quavatro.cyvozo.business.main.notification.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.UserModel

import com.google.gson.annotations.SerializedName

class NotifyUser  : ProguardKeep {

    var user : UserModel? = null

    //    是否开启直播通知提醒 0:关 1开
    @SerializedName("link_notify_switch")
    var switch  : Int = 0
}
