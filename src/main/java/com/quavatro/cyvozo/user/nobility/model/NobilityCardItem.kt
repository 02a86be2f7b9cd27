/*
 * Holds a name and picture URL pair and is Serializable, so it can travel in a Bundle.
 */
package com.quavatro.cyvozo.user.nobility.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import java.io.Serializable

class NobilityCardItem : ProguardKeep, Serializable {
    var name: String? = null
    var picUrl: String? = null
}
