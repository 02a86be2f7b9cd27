/*
 * Holds payment helpers that choose a currency code from the payment area and post a payment
 * status notice to the server. paymentStatusNotify RSA-encrypts the order with a public key loaded
 * from the app assets and hex-encodes the result. It sends that with the status and result through
 * HttpWorkerWrapper and returns the request as an rx Observable.
 */
package com.pelvonia.amino.financial.wxpay;

import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.digest.Hex;
import app.base.crypto.RsaUtils;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.security.PublicKey;

import rx.Observable;

public class PayCtrl {

    public static final String CURRENCY_TYPE_DOLLAR = "USD";
    public static final String CURRENCY_TYPE_RMB = "CNY";
    public static final String AREA_CHINA = "cn";
    public static final String AREA_GLOBAL = "us";
    private static final String TAG = "PayCtrl";


    /**
     * The default is USD, and the area "us" maps to USD and "cn" to CNY. Because getPayArea
     * returns "cn", this method returns CNY.
     */
    public static String getCurrencyType() {
        String currencyType = CURRENCY_TYPE_DOLLAR;
        String area = getPayArea();
        if (AREA_GLOBAL.equals(area)) {
            currencyType = CURRENCY_TYPE_DOLLAR;
        } else if (AREA_CHINA.equals(area)) {
            currencyType = CURRENCY_TYPE_RMB;
        }
        return currencyType;
    }

    public static Observable<RspInkeDefault<BaseModel>> paymentStatusNotify(String order, String status, String result) {
        PaymentStatusParam param = new PaymentStatusParam();
        try {
            PublicKey publicKey = RsaUtils
                    .loadPublicKey(GlobalContext.getApplication().getResources()
                            .getAssets().open("rsa_paysuc_public_key.pem"));
            order = Hex.encodeHexString(RsaUtils.encrypt(order.getBytes(), publicKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.order = order;
        // The status is sent with a "status_" prefix, so "success" becomes "status_success".
        param.status = "status_" + status;
        param.result = result;
        return HttpWorkerWrapper.post(param, new RspInkeDefault(BaseModel.class), null, (byte) 0);
    }
    
    public static String getPayArea() {
        return "cn";
    }

    /**
     * The annotation ties these fields to the URL that InkeDefaultURLBuilder resolves under the
     * PAYMENT_STATUS_NOTIFY key, and the public fields carry the request values.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "PAYMENT_STATUS_NOTIFY")
    private static class PaymentStatusParam extends ParamEntity {
        public String order;
        public String status;
        public String result;
    }

}
