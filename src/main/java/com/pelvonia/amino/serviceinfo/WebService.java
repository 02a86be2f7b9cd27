/*
 * Builds the service-info requests and turns their responses into ServiceInfoModel. The main fetch
 * sends the caller's md5 and zast only outside the test environment. The backup fetch sets a
 * request URL and sends an empty md5. Both go through HttpUtil.executeDefault with the same
 * parser, whose parseData reports success only when Parser.parse yields a model. Each parameter
 * class carries the URL builder annotation; only the main one has a cache key.
 */
package com.pelvonia.amino.serviceinfo;

import com.pelvonia.amino.network.HttpUtil;
import com.pelvonia.amino.network.builder.AminoDefaultURLBuilder;
import com.pelvonia.amino.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.pelvonia.amino.network.http.responser.RspDefault;
import com.pelvonia.amino.serviceinfo.model.ServiceInfoModel;
import com.pelvonia.amino.util.AminoConfig;

import org.json.JSONObject;

import rx.Observable;

/**
 * 负责实际数据请求
 *
 */

class WebService {

    static Observable<RspDefault<ServiceInfoModel>> fetchServiceInfo(String md5, int zast) {
        ReqServiceInfoParam param = new ReqServiceInfoParam();
        // In the test environment both fields keep their defaults instead of the caller's values.
        if (!AminoConfig.isTestEnv()) {//测试环境不传md5和zast
            param.md5 = md5;
            param.zast = zast;
        }
        return HttpUtil.executeDefault(param, new InnerResultParser(), (byte) 0);
    }

    static Observable<RspDefault<ServiceInfoModel>> fetchServiceInfoFromBackup(String requestUrl) {
        ReqServiceInfoFromBkParam param = new ReqServiceInfoFromBkParam();
        param.md5 = "";
        param.requestUrl = requestUrl;
        return HttpUtil.executeDefault(param, new InnerResultParser(), (byte) 0);
    }

    private static class InnerResultParser extends RspDefault<ServiceInfoModel> {

        InnerResultParser() {
            super(ServiceInfoModel.class);
        }

        @Override
        public boolean parseData(String data, JSONObject json) {
            // parseData returns false when Parser.parse yields null, which marks the response as
            // not parsed.
            this.data = Parser.parse(data);
            return this.data != null;
        }
    }


    @URLBuilder.Path(builderClass = AminoDefaultURLBuilder.class, cacheKey = "SERVICE_INFO")
    private static class ReqServiceInfoParam extends ParamEntity {

        public String md5 = "";
        public int zast;
    }

    @URLBuilder.Path(builderClass = AminoDefaultURLBuilder.class)
    private static class ReqServiceInfoFromBkParam extends ParamEntity {

        public String md5 = "";

    }

}
