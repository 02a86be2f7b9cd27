/*
 * Wraps chat order status items in a mutable list that may be null.
 */
package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class ChatOrderStatusListModel(
    var items: List<ChatOrderStatusModel>?
): ProguardKeep
