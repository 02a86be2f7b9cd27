/*
 * Wallet balances for the user, parsed by Gson. The star_gold key fills starCoin, and any missing
 * value stays zero.
 */
package com.pelvonia.amino.financial.model

import com.pelvonia.amino.network.BaseModel
import com.google.gson.annotations.SerializedName

class UserAccountResultModel : BaseModel() {
    var gold: Double = 0.0//金币钱包余额
    @SerializedName("star_gold")
    var starCoin: Double = 0.0//星币钱包余额
    var point: Int = 0//代表粉钻钱包的余额
}
