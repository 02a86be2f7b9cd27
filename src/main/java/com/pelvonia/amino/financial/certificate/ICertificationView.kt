/*
 * Callbacks that a certification screen implements for CertificationPresenter. The presenter calls
 * only the commit and detail methods, on the main thread, and never calls the loading pair.
 */
package com.pelvonia.amino.financial.certificate

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault

interface ICertificationView{

    /**
     * 加载中
     */
    fun showLoading(loadingContent: String)

    /**
     * 关闭加载中
     */
    fun hideLoading()

    /**
     * 提交证件图片
     */
    fun commitCertificationIdCardInfo(baseModel: RspInkeDefault<BaseModel>)


    /**
     * 身份认证信息
     */
    fun setCertificationDetailData(certificationDataDetailModel: CertificationDataDetailModel)

}
