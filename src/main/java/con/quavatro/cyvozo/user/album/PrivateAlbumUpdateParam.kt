/*
 * Update payload for an existing private photo: its id plus new URLs, price, width and height,
 * with numbers defaulting to zero.
 */
package con.quavatro.cyvozo.user.album

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class PrivateAlbumUpdateParam(
    var private_photo_id: Int = 0,
    var url: String? = null,
    var url_vague: String? = null,
    var price: Int = 0,
    var width: Int = 0,
    var height: Int = 0
) : ProguardKeep
