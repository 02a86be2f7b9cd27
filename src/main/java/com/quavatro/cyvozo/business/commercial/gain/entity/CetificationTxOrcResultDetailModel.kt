/*
 * Pairs front and back values for crop, warning code and multi-warning in six fields, all non-null
 * Strings.
 */
package com.quavatro.cyvozo.business.commercial.gain.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CetificationTxOrcResultDetailModel(
    var frontCrop : String,
    var backCrop : String,
    var frontWarnCode : String,
    var backWarnCode : String,
    var frontMultiWarning : String,
    var backMultiWarning : String
) :ProguardKeep{
}
