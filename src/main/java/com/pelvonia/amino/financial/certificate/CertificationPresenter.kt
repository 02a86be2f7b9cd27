/*
 * Connects ICertificationView to CertificationNetManager. Each method starts a request, moves its
 * result to the Android main thread and forwards it to the view. The commit result is passed on
 * whether or not it reports success. Detail data reaches the view only when the response is a
 * success with a non-null entity.
 */
package com.pelvonia.amino.financial.certificate

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

class CertificationPresenter (iCertificationView: ICertificationView){

    var mICertificationView=iCertificationView

    /**
     * 提交证件图片认证资料
     */
    fun commitCertificationIdCardInfo(cardImgUrlFacade:String,cardImgUrlObverse:String,img_from:Int){

        CertificationNetManager.commitCertificationIdCardInfo(cardImgUrlFacade,cardImgUrlObverse,img_from)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Subscriber<RspInkeDefault<BaseModel>>(){
                override fun onNext(inkeDefault: RspInkeDefault<BaseModel>?) {
                    // A null emission is dropped, but any non-null response goes to the view,
                    // including a failed one, so the view must check its status itself.
                    if (inkeDefault!=null){
                        mICertificationView.commitCertificationIdCardInfo(inkeDefault)
                    }
                }

                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {

                }

            })

    }

    /**
     * 获取身份认证资料
     */
    fun requestCertificationDetailInfo() {

        CertificationNetManager.requestCertificationDetailInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<RspInkeDefault<CertificationDetailModel>>() {
                    override fun onNext(inkeDefault: RspInkeDefault<CertificationDetailModel>?) {
                        if (inkeDefault != null) {
                            if (inkeDefault.isSuccess) {
                                // Only the inner data record is passed on, so the view never
                                // receives the response wrapper.
                                inkeDefault.resultEntity?.let { mICertificationView.setCertificationDetailData(it.data) }
                            }
                        }
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {

                    }

                })
    }

}
