/*
 * Reads and writes an auto-exchange on/off flag through StarRepository and exposes it as a display
 * label in switchModel. Both calls observe on the main thread and add their subscription to
 * mDisposable from BaseViewModel. Each sets switchModel only on success, so a failed request
 * leaves the label unchanged.
 */
package com.pelvonia.amino.mine.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pelvonia.amino.base.arch.BaseViewModel
import com.pelvonia.amino.base.arch.IViewController
import com.pelvonia.amino.mine.model.AutoExchangeSwitchModel
import com.pelvonia.amino.network.BaseModel
import com.pelvonia.amino.star.data.remote.StarRepository
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack
import io.reactivex.android.schedulers.AndroidSchedulers

class ExchangeSwitchViewModel(application: Application, iViewController: IViewController) :
    BaseViewModel(application, iViewController) {

    var switchModel: MutableLiveData<String> = MutableLiveData()

    fun getAutoExchangeSwitch() {
        mDisposable.add(
            StarRepository.getInstance()
                .autoExchangeSwitch
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : StarDisposableCallBack<AutoExchangeSwitchModel?>() {
                    override fun onSafeSuccess(t: AutoExchangeSwitchModel?) {
                        // Only enable == 1 shows "开启"; 0, any other value, or a null model shows
                        // "关闭".
                        switchModel.value = if (t?.enable == 1) "开启" else "关闭"
                    }
                })
        )
    }

    fun setAutoExchangeSwitch(enable:Int) {
        mDisposable.add(
            StarRepository.getInstance()
                .setAutoExchangeSwitch(enable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : StarDisposableCallBack<BaseModel?>() {
                    override fun onSafeSuccess(t: BaseModel?) {
                        // The label comes from the requested enable, not from the response body,
                        // so it reflects what was sent once the server accepts it.
                        switchModel.value = if (enable == 1) "开启" else "关闭"
                    }
                })
        )
    }
}
