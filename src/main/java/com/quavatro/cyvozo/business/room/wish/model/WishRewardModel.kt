/*
 * Wish reward data mapped by Gson, holding the text, a photo list and a hint; all three are
 * nullable and default to null, and the class is Serializable so it can be put in a Bundle.
 */
package com.quavatro.cyvozo.business.room.wish.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WishRewardModel(
    @SerializedName("reward_text") var rewardContent: String? = null,
    @SerializedName("reward_photos") var rewardPhotos: ArrayList<String>? = null,
    @SerializedName("tip_text") var warnHint: String? = null
) : Serializable
