/*
 * Gson-mapped list of the user's dynamic backgrounds, each Resource giving effect, image, name,
 * expiry text and whether it is selected.
 */
package com.quavatro.cyvozo.user.privilege.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class MyDynamicBgModel(
        @SerializedName("list")
        var list: List<Resource>? = emptyList()
) : BaseModel() {
    /**
     * With every parameter defaulted, keys missing from the JSON keep these values; an explicit
     * JSON null still sets null.
     */
    data class Resource(
            @SerializedName("dynamic_effect")
            var dynamicEffect: String? = "",
            @SerializedName("expire_at")
            var expireAt: String? = "",
            @SerializedName("id")
            var id: Int? = 0,
            @SerializedName("image")
            var image: String? = "",
            @SerializedName("is_selected")
            var isSelected: Boolean? = false,
            @SerializedName("name")
            var name: String? = ""
    ) : ProguardKeep
}
