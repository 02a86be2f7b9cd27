/*
 * Holds a gift wish being edited, mapped by Gson from snake_case keys: the gift, its count and
 * price, reward photos and text, a slot list and a status. Every parameter has a default, so
 * absent keys keep 0, empty strings or empty lists.
 */
package com.quavatro.cyvozo.business.room.wish.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.google.gson.annotations.SerializedName

data class GiftWishEditModel(
        @SerializedName("gift_id")
        var giftId: Int? = 0,
        @SerializedName("gift_name")
        var giftName: String? = "",
        @SerializedName("gift_num")
        var giftNum: Int? = 0,
        @SerializedName("gift_price")
        var giftPrice: Int? = 0,
        @SerializedName("reward_photos")
        var rewardPhotos: List<String>? = listOf(),
        @SerializedName("reward_text")
        var rewardText: String? = "",
        @SerializedName("slot_list")
        var slotList: List<Int>? = listOf(),
        @SerializedName("wish_status")
        var wishStatus: Int? = 0
) : BaseModel()
