/*
 * Loads the recommend-link model for a first login. It first stores today's date as the user's
 * register date. It then asks StarRepository for the model that matches the pending
 * LinkedMeProcessor link, and afterwards clears that link. The result reaches observers of
 * recommendLinkModel on the main thread, and the subscription is held in mDisposable.
 */
package com.pelvonia.amino.login

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pelvonia.amino.base.arch.BaseViewModel
import com.pelvonia.amino.base.arch.IViewController
import com.pelvonia.amino.login.model.RecommendLinkModel
import com.pelvonia.amino.star.data.remote.StarRepository
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack
import com.pelvonia.amino.util.storage.StarPrefUtil
import com.ixvivo.starstar.privibex.LinkedMeProcessor

import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.SimpleDateFormat
import java.util.Date

class FirstLoginViewModel(application: Application, iViewController: IViewController) : BaseViewModel(application, iViewController) {

    var recommendLinkModel = MutableLiveData<RecommendLinkModel>()


    fun getFirstLoginRecommendLinkModel() {

        //设置注册时间
        setRegisterDateStore()

        val link = LinkedMeProcessor.link
        mDisposable.add(StarRepository
                .getInstance()
                .getRecommendLinkModel(link)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : StarDisposableCallBack<RecommendLinkModel>() {
                    override fun onSafeSuccess(linkModel: RecommendLinkModel) {
                        recommendLinkModel.value = linkModel
                    }

                    override fun onSafeFailed(code: Int, message: String) {
                        // A failure posts null instead of staying silent, so observers get a
                        // callback either way and must handle a null model.
                        recommendLinkModel.value = null
                    }

                }))

        // The link is cleared as soon as the request is issued, not when it completes, so a later
        // call does not resend the same link.
        LinkedMeProcessor.link = ""
    }

    private fun setRegisterDateStore() {
        // The pattern has no explicit locale or time zone, so the stored eight-digit
        // year-month-day string follows the device defaults.
        val dataFormat = SimpleDateFormat("yyyyMMdd")
        val register = dataFormat.format(Date(System.currentTimeMillis()))
        StarPrefUtil.setUserRegisterDateStore(register)
    }
}
