/*
 * Holds the Gson-parsed list of Newcomer entries.
 */
package com.quavatro.cyvozo.business.imchat.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.google.gson.annotations.SerializedName

//意图匹配者列表
class NewcomerListModel : BaseModel(){
    /**
     * Null rather than empty when unset, so callers must null-check.
     */
    @SerializedName("list")
    var  list: MutableList<Newcomer>? = null
}
