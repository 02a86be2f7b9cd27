package com.cyvozo.gift.util;

import com.quavatro.cyvozo.mechanism.http.build.InkeUrlNoAstBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * 道具未出现数据接口请求参数
 */
@URLBuilder.Path(builder = InkeUrlNoAstBuilder.class)
public class BaiChuanDataReqParam extends ParamEntity {
}
