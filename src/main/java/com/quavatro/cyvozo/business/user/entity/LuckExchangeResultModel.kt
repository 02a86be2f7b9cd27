/*
 * Response whose data holds the point value returned by a luck exchange.
 */
package com.quavatro.cyvozo.business.user.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class LuckExchangeResultModel: BaseModel() {
    var data: Data? = null

    class Data:ProguardKeep{
        /**
         * Defaults to -1, so a missing point can be told apart from zero.
         */
        var point: Int = -1
    }
}
