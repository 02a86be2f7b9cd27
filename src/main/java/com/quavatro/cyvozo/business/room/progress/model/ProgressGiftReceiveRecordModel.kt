/*
 * One receive record: image, name, integer gold amount, and a creation time kept as a string.
 */
package com.quavatro.cyvozo.business.room.progress.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class ProgressGiftReceiveRecordModel(val image: String, val name: String, val gold: Int, val create_time: String) : ProguardKeep
