/*
 * Builds the parameter objects for three calls: adult verification by uid, a child password check
 * and the teenager-mode switch. Each one is handed to the HTTP layer with an ApiResult typed to
 * its response model, and comes back as an Observable. Only openTeenagerMode goes through
 * RequestHelper.sendWithRetry; the other two use HttpWorkerWrapper.get. All three pass null and
 * the same final byte argument.
 */
package app.adult.verify.request

import com.quavatro.cyvozo.business.audio.lock.pojo.JudgeChildPsw
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.user.safety.AdultVerify
import com.quavatro.cyvozo.user.safety.model.AdultVerifyParam
import com.quavatro.cyvozo.user.safety.model.JudgeChildPswParam
import com.quavatro.cyvozo.user.safety.model.OpenTeenagerModeParam
import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper
import app.http.result.ApiResult
import app.network2.RequestHelper
import rx.Observable

object AdultVerifyRequest {

    /**
     * 成年验证
     */
    fun verifyAdult(uid: Int): Observable<ApiResult<AdultVerify>> {
        val param = AdultVerifyParam().apply {
            this.uid = uid
        }
        // 0: 不使用缓存
        return HttpWorkerWrapper.get(param,
                ApiResult<AdultVerify>(AdultVerify::class.java), null, 0.toByte())
    }

    //判断用户设置的修改密码和检索的是不是和第一次设置一样
    fun judgeChildPassword(passwd: String?): Observable<ApiResult<JudgeChildPsw>> {
        // A null passwd is copied into the param as it is.
        val param = JudgeChildPswParam().apply {
            this.passwd = passwd
        }
        return HttpWorkerWrapper.get(param,
                ApiResult<JudgeChildPsw>(JudgeChildPsw::class.java), null, 0.toByte())
    }

    //设置或者关闭青少年模式
    fun openTeenagerMode(passwd: String?): Observable<ApiResult<BaseModel>> {
        val param = OpenTeenagerModeParam().apply {
            this.passwd = passwd
        }
        return RequestHelper.sendWithRetry(param,
                ApiResult<BaseModel>(BaseModel::class.java), null, 0.toByte())
    }
}
