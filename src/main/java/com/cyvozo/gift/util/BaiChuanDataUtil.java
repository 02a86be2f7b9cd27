/*
 * Fire-and-forget GET: the caller's url goes into a BaiChuanDataReqParam, and the reply is parsed
 * as BaseModel and then ignored.
 */
package com.cyvozo.gift.util;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

public class BaiChuanDataUtil {

    /**
     * 记录道具没有出现时的数据
     */
    public static void postBaiChuanData(String url) {
        BaiChuanDataReqParam param = new BaiChuanDataReqParam();
        param.requestUrl = url;
        // subscribe() starts the request, and no handler receives the result.
        HttpWorkerWrapper.get(param, new RspInkeDefault(BaseModel.class), null, (byte) 0).subscribe();
    }
}
