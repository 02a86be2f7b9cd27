/*
 * Wraps a nullable list of integer prices, null by default.
 */
package con.quavatro.cyvozo.user.album.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class PrivateAlbumPriceModel(var list: List<Int>? = null) : ProguardKeep
