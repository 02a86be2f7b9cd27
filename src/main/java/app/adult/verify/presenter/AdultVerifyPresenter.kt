/*
 * Runs the adult verification request for a user and reports the outcome to an attached callback.
 * Results that arrive while no view is attached are dropped. A successful response forwards its
 * data with pass true; a failed response and a request error both go through notifyVerifyFailed.
 */
package app.adult.verify.presenter

import app.adult.verify.callback.AdultVerifyCallback
import app.adult.verify.request.AdultVerifyRequest
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.safety.AdultVerify

class AdultVerifyPresenter {
    private var view: AdultVerifyCallback? = null

    private fun notifyVerifyFailed() {
        // On failure the view gets a fixed, non-null AdultVerify instead of null.
        val nozzle = AdultVerify().apply {
            this.verify = 1
            this.lock = 0
        }
        view?.onVerifyResult(nozzle, false)
    }

    fun requestVerify(uid: Int) {
        AdultVerifyRequest.verifyAdult(uid)
                .subscribe({ response ->
                    IKLog.d("requestVerify response %b", response.success)
                    if (response.success) {
                        view?.onVerifyResult(response.data, true)
                    } else {
                        this.notifyVerifyFailed()
                    }
                }, { throwable ->
                    IKLog.e(throwable, "requestVerify failed")
                    this.notifyVerifyFailed()
                })
    }

    fun attachView(view: AdultVerifyCallback) {
        this.view = view
    }
}
