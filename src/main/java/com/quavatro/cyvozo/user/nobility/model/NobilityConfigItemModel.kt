/*
 * Describes one nobility tier as Gson decodes it from the server: level, name, coin cost, validity
 * in days, reward figures, head frame URLs and privilege pictures. Integer keys missing from the
 * JSON stay at 0, and missing strings stay null. The class is Serializable so a whole tier can be
 * passed between screens.
 */
package com.quavatro.cyvozo.user.nobility.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class NobilityConfigItemModel : ProguardKeep, Serializable {

    @SerializedName("vip_lv")
    var nobilityLevel = 0

    @SerializedName("vip_name")
    var nobilityName: String? = null

    @SerializedName("cost_coin")
    var nobilityPrice = 0

    @SerializedName("reward_score")
    var rewardScore = 0

    @SerializedName("valid_day")
    var nobilityDuration = 0

    @SerializedName("vip_head_frame_url")
    var nobilityHeadFrame: String? = null

    @SerializedName("dy_head_widget_url")
    var headFramePluginUrl: String? = null

    @SerializedName("vip_head_frame_dy_url")
    var nobilityHeadFrameDy: String? = null

    @SerializedName("reward_string")
    var rewardString: String? = null

    @SerializedName("reward_gift_price")
    var rewardGiftPrice = 0

    @SerializedName("reward_gift_num")
    var rewardGiftNum = 0

    @SerializedName("vip_verify")
    var nobilityVerify: String? = null

    @SerializedName("open_lv")
    var openLevel = 0

    @SerializedName("hidden_able")
    var isShowRankHideSwitch = 0

    @SerializedName("vip_profile_card")
    var isShowProfileCard = 0

    /**
     * Null when the key is absent; these items are what NobilityCardAdapter rows display.
     */
    @SerializedName("privilege_pic")
    var privilegeArray: ArrayList<PrivilegeItem>? = null

    // 贵族特权
    inner class PrivilegeItem : ProguardKeep, Serializable {
        /**
         * As an inner class, each item keeps a reference to its enclosing tier, so serializing an
         * item also serializes that tier.
         */
        var title: String? = null
        var url: String? = null
    }
}
