package com.cyvozo.gift.enterroom.manager;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.core.net.annotation.HttpAnnotations;

/**
 * Same urlKey as EnterRoomModelStore.EnterRoomResParam, but with no version field.
 */
@HttpAnnotations.ApiEndpoint(
        builder = InkeDefaultURLBuilder.class,
        urlKey = "App/api/resource/common"
)
public class EnterRoomResParam extends ParamEntity {
}
