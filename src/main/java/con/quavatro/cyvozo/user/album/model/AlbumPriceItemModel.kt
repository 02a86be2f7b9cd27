/*
 * Holds one price option as an id and an integer price, both defaulting to 0.
 */
package con.quavatro.cyvozo.user.album.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class AlbumPriceItemModel(var id:Int=0, var price:Int=0): ProguardKeep
