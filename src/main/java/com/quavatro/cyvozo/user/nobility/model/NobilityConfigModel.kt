/*
 * Wraps the response whose list key holds every tier; configArray is null if that key is missing.
 */
package com.quavatro.cyvozo.user.nobility.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class NobilityConfigModel : BaseModel(), Serializable {
    @SerializedName("list")
    var configArray: ArrayList<NobilityConfigItemModel>? = null
}
