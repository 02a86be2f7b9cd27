/*
 * Request values (id, type, url) for the alternative address endpoint; its path annotation also
 * sets isRetry to true for the URL builder.
 */
package com.quavatro.cyvozo.business.room.model.manager;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/addr/alternative", isRetry = true)
public class LiveAddrAlterNativeParam extends ParamEntity {

    public String id;
    public int type;
    public String url;

}
