/*
 * Builds request parameter objects for identity-card certification and passes them to
 * HttpWorkerWrapper. It returns the Rx Observable without subscribing, so the request and
 * threading are left to the caller. The commit call posts both card image URLs with fixed card
 * type and source values. The detail call sends a GET with no set fields, and its result is parsed
 * into CertificationDetailModel.
 */
package com.pelvonia.amino.financial.certificate

import com.pelvonia.amino.financial.certificate.req.CertificationDetailParam
import com.pelvonia.amino.financial.certificate.req.CertificationSaveParam
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault
import kotlin.jvm.JvmStatic
import rx.Observable

object CertificationNetManager {

    /**
     * 身份认证证件图片认证
     *
     * @param cardImgUrlFacade 证件图片(正面)
     * @param cardImgUrlObverse 证件图片(反面)
     * @param img_from 图片来源
     */
    @JvmStatic
    fun commitCertificationIdCardInfo(cardImgUrlFacade:String,cardImgUrlObverse:String,img_from:Int):Observable<RspInkeDefault<BaseModel>>{

        val param=CertificationSaveParam()
        param.card_img_url_f = cardImgUrlFacade
        param.card_img_url_b = cardImgUrlObverse
        // Card type and source are always sent as 1, so only the two image URLs and img_from
        // change from call to call.
        param.card_type = 1
        param.card_source = 1
        param.img_from = img_from
        // last argument: no cache
        return HttpWorkerWrapper.post(param,RspInkeDefault<BaseModel>(BaseModel::class.java),null,0.toByte())

    }


    /**
     * 身份认证信息获取
     */
    @JvmStatic
    fun requestCertificationDetailInfo():Observable<RspInkeDefault<CertificationDetailModel>>{

        val param=CertificationDetailParam()
        // last argument: no cache
        return HttpWorkerWrapper.get(param, RspInkeDefault<CertificationDetailModel>(CertificationDetailModel::class.java),null,0.toByte())

    }
}
