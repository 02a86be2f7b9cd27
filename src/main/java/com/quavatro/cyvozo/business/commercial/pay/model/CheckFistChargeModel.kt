/*
 * Gson model for the first-charge check response, mapping the JSON first_pay field onto firstPay.
 */
package com.quavatro.cyvozo.business.commercial.pay.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import com.google.gson.annotations.SerializedName

data class CheckFistChargeModel(
        @SerializedName("first_pay")
        var firstPay: Boolean = false) : BaseModel()
