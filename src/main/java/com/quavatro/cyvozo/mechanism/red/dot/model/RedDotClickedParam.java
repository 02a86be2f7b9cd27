/*
 * Request parameters for reporting a click on an entry; the annotation routes them through the
 * APP_ENTRY_CLICKED URL key, and RedDotNetManager fills entry and pt_ver before sending a GET.
 */
package com.quavatro.cyvozo.mechanism.red.dot.model;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * 点击红点 网络请求参数
 */
@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = RedDotHost.APP_ENTRY_CLICKED)
public class RedDotClickedParam extends ParamEntity {
    public String entry;
    public int pt_ver;
}
