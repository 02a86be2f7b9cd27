/*
 * Extends ApiBaseResult with integer is_open and is_complete flags for the wish entry, both
 * defaulting to 0.
 */
package com.quavatro.cyvozo.business.room.wish.model

import com.quavatro.android.network.ApiBaseResult
import com.google.gson.annotations.SerializedName

data class WishEnterModel(
        @SerializedName("is_open")
        var isOpen : Int = 0,
        @SerializedName("is_complete")
        var isComplete: Int = 0
) : ApiBaseResult()
