/*
 * Serializable request-parameter contract with chained setters for headers, URL and URLBuilder;
 * every setter is declared to return ParamEntity, not the interface.
 */
package com.quavatro.cyvozo.network.http.param;

import com.quavatro.cyvozo.network.builder.URLBuilder;

import java.io.Serializable;
import java.util.LinkedHashMap;

public interface IParamEntity extends Serializable {
    ParamEntity headers(LinkedHashMap params);
    ParamEntity requestUrl(String requestUrl);
    ParamEntity builder(URLBuilder builder);
    URLBuilder getBuilder();
}
