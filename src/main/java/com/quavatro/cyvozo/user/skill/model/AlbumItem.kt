/*
 * Holds one album entry's image URL together with the identifiers a ListItem needs.
 */
package com.quavatro.cyvozo.user.skill.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import app.ui.loadmore.ListItem

open class AlbumItem(
    var url : String? = "",
    override var itemId: Long = 0,
    override var itemType: Int = 0,
) : ProguardKeep, ListItem {

}
