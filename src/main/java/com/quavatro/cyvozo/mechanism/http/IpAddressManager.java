/*
 * Keeps the device's IP address, as reported by a server endpoint, in a process-wide singleton.
 * getIpAddressByService sends a request, and its success callback stores the ip if it is
 * non-empty. getIpAddress returns the last stored value, or an empty string until a request has
 * succeeded.
 */
package com.quavatro.cyvozo.mechanism.http;

import com.pelvonia.amino.network.BaseModel;
import app.util2.StringUtils;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

/**
 * IP地址获取工具支持
 */
public class IpAddressManager {

    private static final IpAddressManager INSTANCE = new IpAddressManager();

    /**
     * Volatile, so a value written from the network callback is visible to threads that read it
     * through getIpAddress.
     */
    private volatile static String mIpAddress = "";

    private IpAddressManager() {

    }


    public static IpAddressManager ins() {
        return INSTANCE;
    }


    /**
     * 对外获取IP地址
     */
    public String getIpAddress() {
        return mIpAddress;
    }

    /**
     * 设置IP地址，内部使用
     */
    private void setIpAddress(String ipAddress) {
        mIpAddress = ipAddress;
    }

    /**
     * 获取ip
     */
    public void getIpAddressByService() {
        // The trailing subscribe() is what starts the request. Failures do nothing, so any
        // previously stored address stays in place.
        HttpWorkerWrapper.get(new GetIpParams(), new RspInkeDefault(IpAddressRespModel.class),
                new NetworkCallback<RspInkeDefault<IpAddressRespModel>>() {
            @Override
            public void onSuccess(RspInkeDefault<IpAddressRespModel> o) {
                // A null response, an unsuccessful result, a missing body or an empty ip all leave
                // the stored address unchanged.
                if (o == null || !o.isSuccess || (o.getResultEntity()) == null) {
                    return;
                }

                IpAddressRespModel model = o.getResultEntity();
                if (!StringUtils.isEmpty(model.ip)) {
                    setIpAddress(model.ip);
                }
            }


            @Override
            public void onFail(int errorCode, String errorMsg) {
                // 不需要做错误处理
            }
        }, (byte) 0).subscribe();
    }


    /**
     * Response body; only the ip field is read.
     */
    private static class IpAddressRespModel extends BaseModel {
        public String ip;
    }

    /**
     * The annotation gives the URL builder the endpoint key to request; the class itself carries
     * no parameters.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "IP_REFLECT")
    private static class GetIpParams extends ParamEntity {

    }
}
