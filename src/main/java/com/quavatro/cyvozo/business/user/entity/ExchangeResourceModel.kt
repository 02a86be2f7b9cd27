/*
 * Gson maps the decorate_info list of exchangeable decorations, renaming gift_name, decorate_name
 * and cost to Kotlin fields; the list stays null when the key is absent.
 */
package com.quavatro.cyvozo.business.user.entity

import com.google.gson.annotations.SerializedName

class ExchangeResourceModel{
    @SerializedName("decorate_info")
    var decorateInfoList: List<ExchangeResourceModel.DecorateInfo>? = null

    class DecorateInfo{
        var id: Int = 0
        @SerializedName("gift_name")
        var giftName: String? = null
        @SerializedName("decorate_name")
        var decorateName: String? = null
        var url: String? = null
        var duration: Int = 0
        @SerializedName("cost")
        var price: Int = 0
    }
}
