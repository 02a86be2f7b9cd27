/*
 * Holds a chat emoticon's gif and webp sources plus its width and height; unset sizes stay 0.
 */
package com.quavatro.cyvozo.business.imchat.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class IMChatEmoticonContent(var gif: String? = null,
                                 var webp: String? = null,
                                 var w: Int = 0,
                                 var h: Int = 0) : ProguardKeep
