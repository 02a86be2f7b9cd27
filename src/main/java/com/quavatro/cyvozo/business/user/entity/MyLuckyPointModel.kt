/*
 * Response with the user's luck_point, a description and exchange_hammer, mapped to maxHoe; both
 * numbers default to zero when missing.
 */
package com.quavatro.cyvozo.business.user.entity

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import com.google.gson.annotations.SerializedName

class MyLuckyPointModel:BaseModel(){
    var data: MyLuckyPointModel.Data? = null

    class Data{
        @SerializedName("luck_point")
        var point: Int = 0
        var description: String? = null
        @SerializedName("exchange_hammer")
        var maxHoe: Int = 0
    }
}
