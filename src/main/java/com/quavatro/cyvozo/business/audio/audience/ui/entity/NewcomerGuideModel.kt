/*
 * Holds a single is_guide integer, defaulting to 0.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class NewcomerGuideModel(var is_guide: Int = 0) : ProguardKeep
