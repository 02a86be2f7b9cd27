/*
 * Serializable event carrying the id of a sent gift, defaulting to 0.
 */
package com.quavatro.cyvozo.business.room.wish.model

import java.io.Serializable

data class GiftSendSuccessEvent(
        var giftId: Int = 0
) : Serializable
