/*
 * Holds a tab's clicked and unclicked URLs, both empty by default.
 */
package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

open class TabUrls : ProguardKeep {
    var click: String = ""
    var not_click: String = ""
}
