/*
 * Request parameters for the emoji list. The path annotation names the URL builder and the key of
 * the address to call.
 */
package com.quavatro.cyvozo.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Parameters for the room's emoji list.
 */
@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/social/expression/list")
public class ReqEmojiListModelParam extends ParamEntity {
    public String liveid;
    public int uid;
}
