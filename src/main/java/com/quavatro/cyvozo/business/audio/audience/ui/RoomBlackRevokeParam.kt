/*
 * Groups live_id, uid and tid as the parameters for a blacklist revoke.
 */
package com.quavatro.cyvozo.business.audio.audience.ui

import com.quavatro.cyvozo.base.utils.ProguardKeep

class RoomBlackRevokeParam(
    val live_id: String,
    val uid: Int,
    val tid: Int
) : ProguardKeep
