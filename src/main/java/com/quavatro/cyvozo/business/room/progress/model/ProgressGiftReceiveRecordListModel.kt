/*
 * Wraps a non-null, mutable list of receive records under the rewards property.
 */
package com.quavatro.cyvozo.business.room.progress.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class ProgressGiftReceiveRecordListModel(
        val rewards: MutableList<ProgressGiftReceiveRecordModel>
) : ProguardKeep
