/*
 * Holds a private photo message's id, price and size; Gson reads the id from the private_photo_id
 * key.
 */
package com.quavatro.cyvozo.business.imchat.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.google.gson.annotations.SerializedName

data class IMChatPrivatePhotoContent(@SerializedName("private_photo_id") var id: Int = 0,
                                     var price: Int = 0,
                                     var width: Int = 0,
                                     var height: Int = 0) : ProguardKeep
