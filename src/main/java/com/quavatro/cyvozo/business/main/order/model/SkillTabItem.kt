/*
 * Holds one skill tab: its id, picture and text strings, and an optional list of discover items.
 */
package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import java.io.Serializable

data class SkillTabItem(
    var id: Int = 0,
    var pic: String? = null,
    var text: String? = null,
    var recommendList: ArrayList<HomeDiscoverListItem>? = null
) : ProguardKeep, Serializable
