/*
 * Text piece with optional color; size defaults to 16.
 */
package com.quavatro.cyvozo.business.audio.club.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class ContentModel(
    val c: String? = null,
    val color: String? = null,
    val size: Int = 16
): ProguardKeep
