/*
 * Carries a show flag, a nullable URL and a private_photo_id defaulting to 0.
 */
package con.quavatro.cyvozo.user.album.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class PrivateAlbumUrlModel(var show: Boolean = false, var url: String? = null,var private_photo_id:Int = 0 ) : ProguardKeep
