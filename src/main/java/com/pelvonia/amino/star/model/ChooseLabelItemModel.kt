package com.pelvonia.amino.star.model

import java.io.Serializable

/**
 * One favourite label of ChooseLabelModel.labelArray; isSelect is the dialog's own choice state.
 * Equality stays by identity, since the dialog's selected set is keyed by the item while isSelect changes.
 */
class ChooseLabelItemModel : Serializable {
    var id: Int = 0
    var labelName: String? = null
    var isSelect: Boolean = false
}
