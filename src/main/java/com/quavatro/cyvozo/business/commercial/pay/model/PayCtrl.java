/*
 * Static payment helpers that map a country string read from app resources to a currency code.
 * They also report a payment's outcome to the server, with the order number RSA-encrypted and
 * Base64-encoded and sent through a retrying request.
 */
package com.quavatro.cyvozo.business.commercial.pay.model;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.base.AppContext;
import app.base.codec.Base64Utils;
import app.base.crypto.RsaUtils;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.http.result.ApiResult;
import app.network2.RequestHelper;

import java.security.PublicKey;

import rx.Observable;

public class PayCtrl {
	public static String getCurrencyCode() {
		String contry = getCountry();
		if ("us".equals(contry)) {
			return "USD";
		}
		if ("cn".equals(contry)) {
			return "CNY";
		}
		// Any other value, including null, falls back to USD; putting the literal on the left
		// keeps equals from failing on null.
		return "USD";
	}

	public static String getCountry() {
		return AppContext.getString(R.string.mi);
	}

	public static Observable<ApiResult<BaseModel>> notifyPaymentStatus(String order, String status, String result) {
		PaymentStatusParam p = new PaymentStatusParam();
		try {
			// 订单号先用公钥做 RSA 加密，再编码成字符串
			PublicKey key = RsaUtils.loadPublicKey(AppContext.getContext().getResources().getAssets()
					.open("rsa_paysuc_public_key.pem"));
			order = Base64Utils.encode(RsaUtils.encrypt(order.getBytes(), key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		p.order = order;
		// A status of "ok" is sent as "status_ok".
		p.status = "status_" + status;
		p.result = result;
		return RequestHelper.sendWithRetry(p, new ApiResult<BaseModel>(BaseModel.class), null, (byte) 0);
	}

	@URLBuilder.Path(urlKey = "Pay/api/payment/statusNotify", builder = InkeDefaultURLBuilder.class)
	public static class PaymentStatusParam extends ParamEntity {
		public String order;
		public String status;
		public String result;
	}
}
