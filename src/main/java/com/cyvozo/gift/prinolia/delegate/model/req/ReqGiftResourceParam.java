/*
 * Carries one version string as the parameters of the gift resource request, whose URL
 * InkeDefaultURLBuilder builds from the annotated key.
 */
package com.cyvozo.gift.prinolia.delegate.model.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/resource/gift")
public class ReqGiftResourceParam extends ParamEntity {
    public String version;
}
