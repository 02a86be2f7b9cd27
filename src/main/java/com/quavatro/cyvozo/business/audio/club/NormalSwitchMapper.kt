/*
 * Unwraps the recall and emoticon switch model from its JSON parser in the Rx map step, returning
 * null when either is null.
 */
package com.quavatro.cyvozo.business.audio.club

import app.network2.JsonModelParser
import rx.functions.Func1

object NormalSwitchMapper :
    Func1<
            JsonModelParser<SwitchConfigManager.NormalSwitchConfigModel>,
            SwitchConfigManager.NormalSwitchConfigModel?
            > {
    override fun call(t: JsonModelParser<SwitchConfigManager.NormalSwitchConfigModel>?): SwitchConfigManager.NormalSwitchConfigModel? {
        return t?.model
    }
}
