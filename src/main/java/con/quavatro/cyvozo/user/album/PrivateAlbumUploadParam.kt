/*
 * Upload payload for a new private photo: the update payload's fields without the photo id.
 */
package con.quavatro.cyvozo.user.album

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class PrivateAlbumUploadParam(
    var url: String? = null,
    var url_vague: String? = null,
    var price: Int = 0,
    var width: Int = 0,
    var height: Int = 0
) : ProguardKeep
