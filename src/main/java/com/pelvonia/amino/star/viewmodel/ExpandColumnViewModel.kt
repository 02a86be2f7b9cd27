/*
 * Fetches the recommendation array, its config and favorite results from StarRepository, and
 * publishes each through a MutableLiveData the view observes. Every request adds its subscription
 * to the inherited mDisposable and observes on the main thread, so callbacks can set LiveData
 * values directly. Two fields keep state between calls: isBlue alternates a flag over recommended
 * items, and askingUid blocks a repeated favorite request for the same user. CardReportTimer is
 * set up when the model is created and cleared in onCleared.
 */
package com.pelvonia.amino.star.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pelvonia.amino.base.arch.BaseViewModel
import com.pelvonia.amino.base.arch.IViewController
import com.pelvonia.amino.base.ui.toast.HqToastUtils
import com.pelvonia.amino.network.BaseModel
import com.pelvonia.amino.star.data.remote.StarRepository
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack
import com.pelvonia.amino.star.model.ExpandColumnModel
import com.pelvonia.amino.star.model.ExpandConfigModel
import com.pelvonia.amino.star.model.ExpandFavoriteModel
import com.pelvonia.amino.star.utils.CardReportTimer
import com.quavatro.cyvozo.logger.IKLog

import io.reactivex.android.schedulers.AndroidSchedulers

class ExpandColumnViewModel(application: Application, iViewController: IViewController) : BaseViewModel(application, iViewController) {
    var mExpandColumnModel = MutableLiveData<ExpandColumnModel>()
    var mFavoriteModel = MutableLiveData<ExpandFavoriteModel>()
    var mConfigModel = MutableLiveData<ExpandConfigModel>()

    /**
     * 扩列金币弹窗
     */
    var mShowCoinDialog = MutableLiveData<Int>()

    /**
     * Flips once per recommended item and is never reset, so the alternation carries over between
     * requests. After three items the first item of the next reply gets true.
     */
    private var isBlue = false

    /**
     * User id of the favorite request in flight; 0 means none is pending.
     */
    private var askingUid = 0

    fun requestExpandColumnArray(isRefresh: Int) {
        mDisposable.add(StarRepository.getInstance().requestExpandColumnArray(isRefresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : StarDisposableCallBack<ExpandColumnModel>() {
                    override fun onSafeSuccess(model: ExpandColumnModel?) {
                        model?.let {
                            it.recommendArray?.forEach {
                                it.isBlue = isBlue
                                isBlue = !isBlue
                            }
                        }
                        mExpandColumnModel.value = model
                    }
                }))
    }

    fun uploadColumnFavorite(userId: Int) {
        //多次请求
        if (askingUid > 0 && userId == askingUid) return
        // A call for a different user still goes out and replaces askingUid, so only a repeat of
        // the pending id is dropped.
        askingUid = userId
        mDisposable.add(StarRepository.getInstance().uploadColumnFavorite(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : StarDisposableCallBack<ExpandFavoriteModel>() {
                    override fun onSafeSuccess(model: ExpandFavoriteModel?) {
                        // Clearing askingUid on both success and failure lets the same user be
                        // requested again.
                        askingUid = 0
                        // The reply is tagged with the requested userId so observers can tell
                        // which user it belongs to. A null reply is still published as null.
                        model?.id = userId
                        mFavoriteModel.value = model
                    }

                    override fun onSafeFailed(code: Int, message: String?) {
                        askingUid = 0
                        // Codes 11001 and 11002 are handed to mShowCoinDialog as the code itself,
                        // and any other failure shows the server message as a toast. postValue
                        // delivers the code on a later main-thread pass rather than at once.
                        if (code == 11001 || code == 11002)
                            mShowCoinDialog.postValue(code)
                        else
                            HqToastUtils.showToast(message)
                    }


                }))
    }

    fun exposureExpandColumn(exposureIdArray: ArrayList<Int>) {
        mDisposable.add(StarRepository.getInstance().exposureExpandColumn(exposureIdArray)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : StarDisposableCallBack<BaseModel>() {
                    // The reply to the exposure report is not used.
                    override fun onSafeSuccess(model: BaseModel?) {
                    }

                }))
    }

    fun getExpandColumnConfig() {
        mDisposable.add(StarRepository.getInstance().expandColumnConfig
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : StarDisposableCallBack<ExpandConfigModel>() {
                    override fun onSafeSuccess(model: ExpandConfigModel?) {
                        // A null config is not published, so observers keep the previous value.
                        model?.let {
                            mConfigModel.value = it
                        }
                    }
                }))
    }

    fun reportInactive() {
        mDisposable.add(StarRepository.getInstance().reportInactive()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : StarDisposableCallBack<BaseModel>() {
                    // This overrides onFailed rather than onSafeFailed. Only code 0 is logged, and
                    // any other failure is ignored here.
                    override fun onFailed(code: Int, message: String?) {
                        if (code == 0) {
                            IKLog.d("reportInactive")
                        }
                    }

                }))
    }

    /**
     * CardReportTimer is initialised per view model and cleared in onCleared, so its lifetime
     * follows this model.
     */
    init {
        CardReportTimer.init()
    }

    override fun onCleared() {
        super.onCleared()
        CardReportTimer.clear()
    }

}
