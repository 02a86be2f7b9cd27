/*
 * Builds request parameters for identity certification and hands them to HttpWorkerWrapper,
 * returning RxJava Observables of ApiResult. Submission sends the front and back card image URLs
 * with a POST, and the detail query sends an empty parameter with a GET.
 */
package app.commercial.certification.network

import app.http.result.ApiResult
import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper
import com.quavatro.cyvozo.business.commercial.gain.entity.CertificationDetailModel
import com.quavatro.cyvozo.business.commercial.gain.model.req.CertificationDetailParam
import com.quavatro.cyvozo.business.commercial.gain.model.req.CertificationSaveParam
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import rx.Observable

/**
 * 认证后端 API。
 */
object CertificationApi {

    /**
     * 保存认证（上传证件正反面图片）
     */
    @JvmStatic
    fun submitCardImages(
        cardImgUrlFacade: String,
        cardImgUrlObverse: String,
        imgFrom: Int
    ): Observable<ApiResult<BaseModel>> {
        // card_type and card_source are fixed at 1 for every submission; only the two URLs and
        // img_from vary per call.
        val param = CertificationSaveParam().apply {
            card_img_url_f = cardImgUrlFacade
            card_img_url_b = cardImgUrlObverse
            card_type = 1
            card_source = 1
            img_from = imgFrom
        }
        // The ApiResult created here carries BaseModel as its model class; the detail query passes
        // CertificationDetailModel the same way.
        return HttpWorkerWrapper.post(
            param, ApiResult(BaseModel::class.java), null, 0.toByte()
        )
    }

    /**
     * 获取认证详情
     */
    @JvmStatic
    fun fetchCertificationDetail(): Observable<ApiResult<CertificationDetailModel>> {
        val param = CertificationDetailParam()
        return HttpWorkerWrapper.get(
            param, ApiResult(CertificationDetailModel::class.java), null, 0.toByte()
        )
    }
}
