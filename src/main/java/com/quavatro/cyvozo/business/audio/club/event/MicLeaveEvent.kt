/*
 * Serializable event carrying a user id and an integer away flag.
 */
package com.quavatro.cyvozo.business.audio.club.event

import java.io.Serializable

data class MicLeaveEvent(
    var uid: Int = 0,
    var is_away: Int = 0
) : Serializable
