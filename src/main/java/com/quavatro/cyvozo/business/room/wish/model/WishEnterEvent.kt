/*
 * Serializable event carrying the is_open flag as an Int, defaulting to 0.
 */
package com.quavatro.cyvozo.business.room.wish.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WishEnterEvent(
        @SerializedName("is_open")
        var isOpen : Int = 0
) : Serializable
