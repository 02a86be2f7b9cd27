/*
 * Unwraps the SwitchConfigModel from an ApiResult in the Rx map step, passing null through when
 * either is missing.
 */
package com.quavatro.cyvozo.business.audio.club

import app.http.result.ApiResult
import com.quavatro.cyvozo.serviceinfo.model.SwitchConfigModel
import rx.functions.Func1

object JlDataMapper :
    Func1<
            ApiResult<SwitchConfigModel>,
            SwitchConfigModel?
            > {
    override fun call(t: ApiResult<SwitchConfigModel>?): SwitchConfigModel? {
        return t?.model
    }
}
