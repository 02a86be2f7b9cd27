package app.commercial.certification.view

import app.http.result.ApiResult
import com.quavatro.cyvozo.business.commercial.gain.entity.CertificationDataDetailModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * 认证 View 接口。
 */
interface ICertificationView {

    /**
     * 展示认证详情
     */
    fun showCertificationDetail(detail: CertificationDataDetailModel?)

    /**
     * 展示提交认证结果
     */
    fun showSubmitResult(result: ApiResult<BaseModel>?)
}
