/*
 * Unwraps the feature switch model and, as a side effect, records its campaign flag in
 * SwitchConfigManager before the result reaches the caller.
 */
package com.quavatro.cyvozo.business.audio.club

import app.network2.JsonModelParser
import com.quavatro.cyvozo.appconfig.model.FeatureSwitchModel
import com.quavatro.cyvozo.logger.IKLog
import rx.functions.Func1

object FeatureSwitchMapper :
    Func1<
            JsonModelParser<FeatureSwitchModel>,
            FeatureSwitchModel?
            > {
    override fun call(t: JsonModelParser<FeatureSwitchModel>?): FeatureSwitchModel? {
        // This runs before observeOn, so the write happens on the emitting thread; a null parser
        // or model sets campaignOpen to false.
        SwitchConfigManager.campaignOpen = t?.model?.isCampaignOpen ?: false
        IKLog.d("FeatureSwitch", "isCampaignFeatureOpen: ${SwitchConfigManager.campaignOpen}")
        return t?.model
    }
}
