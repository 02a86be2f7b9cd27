/*
 * Immutable holder of a receiver_uid and a class_id, both Int.
 */
package com.quavatro.cyvozo.business.main.order

import com.quavatro.cyvozo.base.utils.ProguardKeep

class DiscoverDetailClickOrderBtnParam(val receiver_uid: Int, val class_id: Int) : ProguardKeep {

}
