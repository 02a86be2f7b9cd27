/*
 * Request parameters for fetching the red-dot configuration; the annotation routes them through
 * the APP_ENTRY_ATTRACTION URL key, and RedDotNetManager sends seq 0 and pt_ver 2 with a POST.
 */
package com.quavatro.cyvozo.mechanism.red.dot.model;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * 红点配置 网络请求参数
 */
@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = RedDotHost.APP_ENTRY_ATTRACTION)
public class RedDotConfigParam extends ParamEntity {
    public int seq;
    public int pt_ver;
}
