/*
 * A single progress gift entry, identified only by its integer id.
 */
package com.cyvozo.gift.prinolia.delegate.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class ProgressGiftIdModel(val id: Int) : ProguardKeep {}
