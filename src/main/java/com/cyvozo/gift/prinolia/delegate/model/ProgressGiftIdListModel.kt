/*
 * Response model carrying a non-null list of progress gift ids.
 */
package com.cyvozo.gift.prinolia.delegate.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class ProgressGiftIdListModel(val gifts: List<ProgressGiftIdModel>) : BaseModel() {

}
