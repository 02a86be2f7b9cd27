/*
 * Wraps an optional list of skill tab items as one model object.
 */
package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class SkillTabModel (
    var list: ArrayList<SkillTabItem>? = null
): ProguardKeep
