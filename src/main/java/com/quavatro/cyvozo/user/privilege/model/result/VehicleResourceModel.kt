/*
 * One vehicle resource as Gson reads it: icon and animation links, name, expiry text and selection
 * flag.
 */
package com.quavatro.cyvozo.user.privilege.model.result

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep

class VehicleResourceModel : ProguardKeep {
    @SerializedName("expire_at_str")
    var expireTime: String? = null
    @SerializedName("is_selected")
    var isSelected: Boolean = false
    @SerializedName("vehicle_icon")
    var url: String? = null
    @SerializedName("vehicle_animation")
    var animatorUrl: String? = null
    @SerializedName("vehicle_name")
    var name: String? = null
    /**
     * Unannotated, so read from the JSON key id; stays 0 if absent.
     */
    var id: Int = 0
}
