/*
 * Connects CertificationApi to an ICertificationView. Each method subscribes to one API call,
 * moves delivery to the Android main thread and forwards the result to the view. A submission
 * forwards any non-null result, whether it succeeded or not. A detail load forwards only the data
 * of a successful result that has a model. Errors and completion are ignored, so a failed request
 * leaves the view untouched.
 */
package app.commercial.certification.presenter

import app.commercial.certification.network.CertificationApi
import app.commercial.certification.view.ICertificationView
import app.http.result.ApiResult
import com.quavatro.cyvozo.business.commercial.gain.entity.CertificationDetailModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import rx.Subscriber

class CertificationPresenter(iCertificationView: ICertificationView) {

    private val view: ICertificationView = iCertificationView

    fun submitCard(cardImgUrlFacade: String, cardImgUrlObverse: String, imgFrom: Int) {
        // observeOn makes onNext run on the main thread, so the view can be updated directly from
        // the callback.
        CertificationApi.submitCardImages(cardImgUrlFacade, cardImgUrlObverse, imgFrom)
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : rx.Subscriber<ApiResult<BaseModel>>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {}

                override fun onNext(result: ApiResult<BaseModel>?) {
                    // The whole ApiResult is passed on, so the view itself must check whether it
                    // succeeded.
                    result?.let { view.showSubmitResult(it) }
                }
            })
    }

    fun loadCertificationDetail() {
        CertificationApi.fetchCertificationDetail()
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ApiResult<CertificationDetailModel>?>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {}
                override fun onNext(result: ApiResult<CertificationDetailModel>?) {
                    // The result needs both the success flag and a non-null model. The view then
                    // receives model.data, which may still be null, as its parameter type allows.
                    if (result != null && result.isSuccess) {
                        result.model?.let { view.showCertificationDetail(it.data) }
                    }
                }
            })
    }

    /**
     * Returns the view given to the constructor; the presenter never replaces it.
     */
    fun getView(): ICertificationView = view
}
