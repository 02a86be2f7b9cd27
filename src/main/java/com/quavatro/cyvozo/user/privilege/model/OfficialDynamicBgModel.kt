/*
 * Gson-mapped list of dynamic backgrounds read from the resources key; unlike MyDynamicBgModel,
 * its entries carry no expiry or selection flag.
 */
package com.quavatro.cyvozo.user.privilege.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class OfficialDynamicBgModel(
        @SerializedName("resources")
        var resources: List<Resource>? = emptyList()
) : BaseModel() {
    /**
     * Absent keys leave id at 0 and strings empty rather than null.
     */
    data class Resource(
            @SerializedName("dynamic_effect")
            var dynamicEffect: String? = "",
            @SerializedName("id")
            var id: Int? = 0,
            @SerializedName("image")
            var image: String? = "",
            @SerializedName("name")
            var name: String? = ""
    ) : ProguardKeep
}
