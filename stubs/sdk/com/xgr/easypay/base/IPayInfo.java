// Stand-in for EasyPay (not served): an order to pay.
package com.xgr.easypay.base;

public interface IPayInfo {
}
