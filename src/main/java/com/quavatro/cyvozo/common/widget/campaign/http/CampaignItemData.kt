/*
 * Gson-mapped model of one campaign entry: the act_type, act_id, act_data and pk_data keys fill
 * the top-level fields, while the nested classes hold an activity payload (icon, portrait and a
 * list of timed content entries) and a two-sided PK payload whose sides A and B each carry a live
 * id, portrait, counter, unit and schema.
 */
package com.quavatro.cyvozo.common.widget.campaign.http

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import java.io.Serializable

class CampaignItemData: BaseModel() {

    @SerializedName("act_type")
    var itemType: String = "normal"

    @SerializedName("act_id")
    var id: Int = 0

    @SerializedName("act_data")
    var actData: ActData? = null

    @SerializedName("pk_data")
    var pkData: PKData? = null


    inner class ActData : ProguardKeep, Serializable {
        var icon: String? = null
        var portrait: String? = null
        var contents: ArrayList<ContentInfo>? = null
    }

    inner class ContentInfo: ProguardKeep, Serializable {
        @SerializedName("cd")
        var countDown: Int = 0

        @SerializedName("c")
        var dataString: String? = null

        @SerializedName("c_type")
        var type: String? = null
    }

    inner class PKData: ProguardKeep, Serializable {
        var title: String? = null

        var bg: String? = null

        @SerializedName("a")
        var playerA: PlayerInfo? = null

        @SerializedName("b")
        var playerB: PlayerInfo? = null
    }

    inner class PlayerInfo: ProguardKeep, Serializable {
        @SerializedName("live_id")
        var liveId: String? = null

        var portrait: String? = null

        var counter: Int = 0

        var unit: String? = null

        var schema: String? = null
    }
}
