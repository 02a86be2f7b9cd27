// Stand-in for EasyPay (not served): told how a payment ended.
package com.xgr.easypay.callback;

public interface IPayCallback {
    void success();

    void failed();

    void cancel();
}
