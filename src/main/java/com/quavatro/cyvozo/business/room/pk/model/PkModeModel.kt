/*
 * Holds one PK match snapshot covering the red and blue teams. Gson fills each field by its
 * property name, except pkg_duration, which maps to packageDuration.
 */
package com.quavatro.cyvozo.business.room.pk.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.business.room.pk.RoomPkStep
import com.google.gson.annotations.SerializedName

class PkModeModel : ProguardKeep {
    var state: String? = null
    var sub_state: String? = null
    var used: Int = 0
    var round: Int = 0
    var price: Int = 0
    var countdown: Int = 0
    var red: TeamItem? = null
    var blue: TeamItem? = null
    var duration: Int = 0
    @SerializedName("pkg_duration")
    var packageDuration: Int = 0
    /**
     * Nullable but defaulting to 0, so a JSON null yields null while an absent key leaves 0.
     */
    var winner: Int? = 0
    var punishment: String? = null
    var mvp: UserItem? = null
    var limit: Int = 0
    var pkStep: RoomPkStep? = null
}
