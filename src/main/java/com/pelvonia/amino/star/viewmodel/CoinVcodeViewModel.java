/*
 * Holds no state or requests of its own; it only passes the application and view controller to
 * BaseViewModel.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;

/**
 * 提币校验手机验证码
 */
public class CoinVcodeViewModel extends BaseViewModel {

    public CoinVcodeViewModel(Application application, IViewController view) {
        super(application, view);
    }


}
