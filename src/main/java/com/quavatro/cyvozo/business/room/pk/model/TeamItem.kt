/*
 * Describes one team member's score and identity, read from JSON by Gson.
 */
package com.quavatro.cyvozo.business.room.pk.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.google.gson.annotations.SerializedName

/**
 * The JSON key is_mvp maps to isMvp, which stays false when the key is absent.
 */
data class TeamItem(var score: Int = 0,
                    var nick: String? = null,
                    var portrait: String? = null,
                    var uid: Int = 0,
                    @SerializedName("is_mvp") var isMvp: Boolean = false) : ProguardKeep
