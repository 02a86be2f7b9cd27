/*
 * Pairs a fixed ManagerTagModel with a mutable isSelect flag that can change after construction.
 */
package com.quavatro.cyvozo.business.room.entity

class ManagerTagWrapper {

    var isSelect: Boolean = false

    val managerTagModel: ManagerTagModel


    constructor(isSelect: Boolean, managerTagModel: ManagerTagModel) {
        this.isSelect = isSelect
        this.managerTagModel = managerTagModel
    }
}
