/*
 * Response whose data holds the exchangeable decoration list, alongside whatever BaseModel
 * carries.
 */
package com.quavatro.cyvozo.business.user.entity

import com.quavatro.cyvozo.common.plugin.model.BaseModel

class GetExchangeResourceResultModel: BaseModel(){
    var data: ExchangeResourceModel? = null
}
