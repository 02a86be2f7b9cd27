// Stand-in for EasyPay (not served): an Alipay order (the signed order string).
package com.xgr.alipay.alipay;

import com.xgr.easypay.base.IPayInfo;

public class AlipayInfoImpli implements IPayInfo {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
