/*
 * Extends UserModel with an optional managerTag read from the manager_tag JSON key.
 */
package com.quavatro.cyvozo.business.room.entity

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.UserModel

data class RoomAdminModel(
        @SerializedName("manager_tag")
        var managerTag: ManagerTagModel? = null
) : UserModel() {
}
