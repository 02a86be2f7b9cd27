package com.cyvozo.gift.prinolia.delegate.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import f.g.b.t.SerializedName

/**
 * Wrapper whose "data" field holds the special gift list; data is null unless supplied.
 */
data class ExclusiveGiftDataModel(
    @SerializedName("data")
    var data: GiftTipConfigsModel? = null
) : BaseModel()
