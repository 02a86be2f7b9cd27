/*
 * Response wrapper whose "data" key holds the special-gift tip configurations, or null when
 * absent.
 */
package com.cyvozo.gift.prinolia.delegate.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import com.google.gson.annotations.SerializedName

data class ExclusiveGiftDataModel(
    @SerializedName("data")
    var data: GiftTipConfigsModel? = null
) : BaseModel()
