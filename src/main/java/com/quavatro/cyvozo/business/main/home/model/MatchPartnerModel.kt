/*
 * Carries a mutable list of match partner entries on a base model; the list stays null until
 * something assigns it.
 */
package com.quavatro.cyvozo.business.main.home.model

import com.quavatro.cyvozo.business.main.home.model.entity.MatchPartnerItemData
import com.quavatro.cyvozo.common.plugin.model.BaseModel

import java.util.ArrayList

class MatchPartnerModel : BaseModel() {
    var list: ArrayList<MatchPartnerItemData>? = null
}
