/*
 * Carries the id of one private album photo to delete; the id defaults to zero.
 */
package con.quavatro.cyvozo.user.album

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class PrivateAlbumDeleteParam(
    var private_photo_id: Int = 0
) : ProguardKeep
