/*
 * Wraps an optional Item made of a dynamic_effect string and an id; the defaults give a non-null
 * Item with an empty effect and id 0.
 */
package com.quavatro.cyvozo.business.user.account.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class PersonalDynamicBgModel(
        @SerializedName("item")
        var item: Item? = Item()
) : BaseModel() {
    data class Item(
            @SerializedName("dynamic_effect")
            var dynamicEffect: String? = "",
            @SerializedName("id")
            var id: Int? = 0
    ) : ProguardKeep
}
