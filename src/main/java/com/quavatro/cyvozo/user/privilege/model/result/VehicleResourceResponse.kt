/*
 * Gson result holding vehicle entries; list stays null when the key is absent.
 */
package com.quavatro.cyvozo.user.privilege.model.result

import com.quavatro.cyvozo.common.plugin.model.BaseModel

class VehicleResourceResponse : BaseModel() {
    var list: List<VehicleResourceModel>? = null
}
