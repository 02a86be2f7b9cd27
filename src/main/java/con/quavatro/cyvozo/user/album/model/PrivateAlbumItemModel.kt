/*
 * One private album photo with id, URLs, price, size and status, all defaulted; Serializable, and
 * compared by value as a data class.
 */
package con.quavatro.cyvozo.user.album.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import java.io.Serializable

data class PrivateAlbumItemModel(
    var id: Int = 0,
    var url: String? = null,
    var url_vague: String? = null,
    var price: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var status:Int = 0
) : ProguardKeep, Serializable
