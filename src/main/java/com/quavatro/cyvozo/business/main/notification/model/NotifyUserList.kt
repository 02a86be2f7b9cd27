/*
 * Holds a nullable users list and a total count that defaults to 0.
 */
package com.quavatro.cyvozo.business.main.notification.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

class NotifyUserList : BaseModel() {

    var users : List<NotifyUser>? = null
    var total : Int = 0
}
