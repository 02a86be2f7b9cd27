/*
 * Carries a user's id, nick and portrait, which default to zero or null when unset.
 */
package com.quavatro.cyvozo.business.room.pk.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class UserItem(var uid: Int = 0,
                    var nick: String? = null,
                    var portrait: String? = null) : ProguardKeep
