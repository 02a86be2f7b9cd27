/*
 * Holds a non-nullable list of cancel-order reasons in one data class.
 */
package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CancelOrderReasonListModel(
    val reasons: List<CancelOrderReasonModel>
): ProguardKeep
