/*
 * Request parameter type with no fields, bound by its annotation to the same URL key as
 * EnterRoomModelStore.EnterRoomResParam.
 */
package com.cyvozo.gift.enterroom.manager;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(
        builder = InkeDefaultURLBuilder.class,
        urlKey = "App/api/resource/common"
)
public class EnterRoomResParam extends ParamEntity {
}
