/*
 * Drives the teen mode screen. getModel reads the user's mode into modelState, while intoTeenMode
 * and exitTeenMode write it through setTeenModel. getModeAlter reads into modelAlter whether the
 * password may be changed. Every request observes on the main thread and is tracked in mDisposable
 * from BaseViewModel. A failed read or write of the mode shows a toast and posts the message to
 * totast, while getModeAlter ignores failures.
 */
package com.pelvonia.amino.mine.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pelvonia.amino.base.arch.BaseViewModel
import com.pelvonia.amino.base.arch.IViewController
import com.pelvonia.amino.mine.model.ModeAlterModel
import com.pelvonia.amino.mine.model.TeenModeModel
import com.pelvonia.amino.network.BaseModel
import com.pelvonia.amino.star.data.remote.StarRepository
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * @Description 青少年模式
 * @PackageName com.pelvonia.amino.mine.viewmodel
 */
class TeenModelViewModel(
    application: Application,
    iViewController: IViewController
) : BaseViewModel(application, iViewController) {

    // 是否开启
    var modelState: MutableLiveData<Int> = MutableLiveData()

    // 是否密码可以修改
    var modelAlter: MutableLiveData<Int> = MutableLiveData()

    // toast信息
    var totast: MutableLiveData<String?> = MutableLiveData()


    /**
     * 改变青少年模式
     * @param mode  1 退出青少年， 2 进入青少年
     */
    private fun setTeenModel(mode: Int) {

        mDisposable.add(
            StarRepository.getInstance()
                .setMode(mode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : StarDisposableCallBack<BaseModel>() {
                    override fun onSafeSuccess(t: BaseModel?) {
                        // Posts the requested mode, 1 after exiting and 2 after entering, rather
                        // than anything read from the response.
                        modelState.postValue(mode)

                    }

                    // The same message, possibly null, goes both to showToast and to totast, so
                    // observers of totast see it as well as the toast.
                    override fun onSafeFailed(code: Int, message: String?) {
                        showToast(message)
                        totast.postValue(message)
                    }

                })
        )


    }

    /**
     * 进入青少年模式
     */
    fun intoTeenMode() {
        // Entering sends mode 2, so modelState becomes 2 once the server accepts it.
        setTeenModel(2)
    }

    /**
     * 退出青少年模式
     */
    fun exitTeenMode() {
        setTeenModel(1)
    }


    /**
     * 获取是否是青少年模式
     */
    fun getModel(uid: Int) {
        mDisposable.add(
            StarRepository.getInstance()
                .getMode(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : StarDisposableCallBack<TeenModeModel>() {
                    override fun onSafeSuccess(t: TeenModeModel?) {
                        // A null response posts null, so observers of modelState must accept a
                        // null Int.
                        modelState.postValue(t?.user_mode)

                    }

                    override fun onSafeFailed(code: Int, message: String?) {
                        showToast(message)
                        totast.postValue(message)
                    }

                })
        )


    }

    /**
     * 是否密码可以修改
     */
    fun getModeAlter(uid: Int) {
        mDisposable.add(
            StarRepository.getInstance()
                .getModeAlter(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : StarDisposableCallBack<ModeAlterModel>() {
                    override fun onSafeSuccess(t: ModeAlterModel?) {
                        modelAlter.postValue(t?.alter)

                    }

                    // Failures are dropped here, leaving modelAlter at its last value or unset.
                    override fun onSafeFailed(code: Int, message: String?) {
                    }

                })
        )


    }
}
