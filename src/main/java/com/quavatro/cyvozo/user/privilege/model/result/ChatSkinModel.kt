/*
 * Gson result wrapping the list of chat skin entries, which may be null.
 */
package com.quavatro.cyvozo.user.privilege.model.result

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class ChatSkinModel(
        var list: List<ChatSkinItemVO>?
) : BaseModel() {
}
