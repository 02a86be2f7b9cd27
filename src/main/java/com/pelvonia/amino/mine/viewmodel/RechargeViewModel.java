/*
 * Exposes three recharge server calls to the view as LiveData: the price list for a pay type, and
 * a WeChat or Ali payment order built from the same five arguments. Each method starts a request
 * through the StarRepository singleton and adds its disposable to the inherited mDisposable. Only
 * success results are published, one field per call. Failures go to StarDisposableCallBack's own
 * handling, since no method overrides onSafeFailed.
 */
package com.pelvonia.amino.mine.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.financial.model.RechargeAliModel;
import com.pelvonia.amino.financial.model.RechargePriceListModel;
import com.pelvonia.amino.financial.model.RechargeWechatModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;

public class RechargeViewModel extends BaseViewModel {

    public MutableLiveData<RechargePriceListModel> mRechargePriceList=new MutableLiveData<>();

    public MutableLiveData<RechargeWechatModel> mGetWechatPaymentOrder=new MutableLiveData<>();

    public MutableLiveData<RechargeAliModel> mGetAliPaymentOrder=new MutableLiveData<>();

    public RechargeViewModel(Application application, IViewController iViewController) {
        super(application, iViewController);
    }

    public void rechargePriceList(int payType) {
        // There is no observeOn here, so the callback runs on whatever thread the repository
        // stream emits on. postValue is used because LiveData accepts it from any thread and
        // delivers on the main thread; several posts before delivery keep only the last.
        mDisposable.add(StarRepository.getInstance().rechargePriceList(payType).subscribeWith(new StarDisposableCallBack<RechargePriceListModel>() {
            @Override
            protected void onSafeSuccess(RechargePriceListModel rechargePriceListModel) {
                    mRechargePriceList.postValue(rechargePriceListModel);
            }
        }));
    }


    /**
     * amount travels as a string, and the four ints are forwarded to the repository unchanged and
     * in the same order. getAliPaymentOrder takes identical parameters and differs only in the
     * repository call and the result type.
     */
    public void getWechatPaymentOrder(String amount, int cmdId, int payType, int uid, int flag) {
        mDisposable.add(StarRepository.getInstance().getWechatPaymentOrder(amount,cmdId,payType,uid,flag).subscribeWith(new StarDisposableCallBack<RechargeWechatModel>() {
            @Override
            protected void onSafeSuccess(RechargeWechatModel rechargeWechatModel) {
                mGetWechatPaymentOrder.postValue(rechargeWechatModel);
            }
        }));
    }

    public void getAliPaymentOrder(String amount, int cmdId, int payType, int uid, int flag) {
        mDisposable.add(StarRepository.getInstance().getAliPaymentOrder(amount,cmdId,payType,uid,flag).subscribeWith(new StarDisposableCallBack<RechargeAliModel>() {
            @Override
            protected void onSafeSuccess(RechargeAliModel rechargeAliModel) {
                mGetAliPaymentOrder.postValue(rechargeAliModel);
            }
        }));
    }
}
