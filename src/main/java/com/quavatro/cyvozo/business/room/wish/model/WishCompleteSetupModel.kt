/*
 * Holds the result of setting up a completed wish, mapped by Gson: gift count, total gold, a slot
 * list read from slot_list, tip text and a nested GiftModel.
 */
package com.quavatro.cyvozo.business.room.wish.model

import com.cyvozo.gift.prinolia.delegate.model.GiftModel
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.google.gson.annotations.SerializedName

data class WishCompleteSetupModel(
    @SerializedName("gift_num")
    var giftNum: Int = 0,

    @SerializedName("total_gold")
    var totalGold: Int = 0,

    @SerializedName("slot_list")
    var slotArray: ArrayList<Int>? = null,

    @SerializedName("tip_text")
    var tipText: String? = null,

    @SerializedName("gift_model")
    var giftModel: GiftModel? = null
) : ProguardKeep
