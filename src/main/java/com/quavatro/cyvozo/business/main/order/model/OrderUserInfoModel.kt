package com.quavatro.cyvozo.business.main.order.model

import app.fresco.util.ImageUrlUtils
import app.util2.UnicodeEscaper
import com.quavatro.cyvozo.base.utils.ProguardKeep
import java.io.Serializable

/**
 * The user on one side of an order. It travels in a dialog's arguments, so it is Serializable.
 */
data class OrderUserInfoModel(
    var id: Int = 0,
    var nick: String? = null,
    var portrait: String? = null,
    var gender: Int = 0,
    var good_id: Int = 0,
    var birth: String? = null
) : ProguardKeep, Serializable {

    /** A thumbnail URL built from portrait. */
    val portraitUrl: String?
        get() = ImageUrlUtils.buildThumbUrl(portrait)

    /** The shown id: good_id when set, else id. */
    val userId: String
        get() = if (good_id != 0) good_id.toString() else id.toString()

    /** The nick; sanitize drops the bidirectional and zero-width control characters. */
    fun getUnicodeNick(sanitize: Boolean = false): String? =
        if (sanitize) UnicodeEscaper.sanitizeText(nick) else nick
}
