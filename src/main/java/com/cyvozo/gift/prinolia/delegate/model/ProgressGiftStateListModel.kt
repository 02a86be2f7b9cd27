/*
 * Response model listing progress gift states; the list defaults to null.
 */
package com.cyvozo.gift.prinolia.delegate.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class ProgressGiftStateListModel(var gifts: List<ProgressGiftStateModel>? = null) : BaseModel() {
}
