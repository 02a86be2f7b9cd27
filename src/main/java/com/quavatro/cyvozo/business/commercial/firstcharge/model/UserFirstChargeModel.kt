/*
 * Response body for requestReward: a nullable list of FirstChargeItem offers.
 */
package com.quavatro.cyvozo.business.commercial.firstcharge.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class UserFirstChargeModel(

        var list:ArrayList<FirstChargeItem>? = null



) : BaseModel()
