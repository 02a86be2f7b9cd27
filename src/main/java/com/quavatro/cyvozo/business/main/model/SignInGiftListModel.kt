/*
 * Holds gift cells from "cell_list" and the "is_received" flag, which is false when absent;
 * Serializable lets Java serialization carry the list.
 */
package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SignInGiftListModel(@SerializedName("cell_list")
                               var cellList: List<SignInGiftModel>? = null,
                               @SerializedName("is_received")
                               var isReceived: Boolean = false
) : ProguardKeep, Serializable
