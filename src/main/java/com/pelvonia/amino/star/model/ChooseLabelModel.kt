/*
 * Response model that carries an optional list of ChooseLabelItemModel labels.
 */
package com.pelvonia.amino.star.model

import com.pelvonia.amino.network.BaseModel

class ChooseLabelModel : BaseModel() {
    var labelArray: ArrayList<ChooseLabelItemModel>? = null
}
