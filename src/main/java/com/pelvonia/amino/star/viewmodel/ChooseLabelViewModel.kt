/*
 * Loads the label list and submits the chosen label ids through StarRepository, and publishes each
 * successful reply to its own LiveData for the view to observe. Both calls add their subscription
 * to the inherited mDisposable. They also switch to the main thread before the callback, because
 * MutableLiveData.value may only be set there. Replies arrive only through onSafeSuccess, and a
 * null reply is published unchanged.
 */
package com.pelvonia.amino.star.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pelvonia.amino.base.arch.BaseViewModel
import com.pelvonia.amino.base.arch.IViewController
import com.pelvonia.amino.network.BaseModel
import com.pelvonia.amino.star.data.remote.StarRepository
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack
import com.pelvonia.amino.star.model.ChooseLabelModel

import io.reactivex.android.schedulers.AndroidSchedulers

class ChooseLabelViewModel(application: Application, iViewController: IViewController) : BaseViewModel(application, iViewController) {
    var mChooseLabelModel = MutableLiveData<ChooseLabelModel>()
    var mSettingLabelModel = MutableLiveData<BaseModel>()
    fun getLabelArray() {
        mDisposable.add(StarRepository.getInstance().labelArray
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : StarDisposableCallBack<ChooseLabelModel>() {
                    override fun onSafeSuccess(t: ChooseLabelModel?) {
                        mChooseLabelModel.value = t
                    }

                }))
    }

    /**
     * list holds the chosen label ids and goes to the repository as given. The reply lands in
     * mSettingLabelModel, so observers of that field learn when the setting call succeeded.
     */
    fun settingFavoriteLabel(list: ArrayList<Int>){
        mDisposable.add(StarRepository.getInstance().settingFavoriteLabel(list)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : StarDisposableCallBack<BaseModel>() {
                    override fun onSafeSuccess(t: BaseModel?) {
                        mSettingLabelModel.value = t
                    }

                }))
    }
}
