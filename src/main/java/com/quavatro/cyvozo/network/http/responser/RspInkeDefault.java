/*
 * Turns a successful answer into an object of the given class, which callers read with
 * getResultEntity.
 */
package com.quavatro.cyvozo.network.http.responser;

import com.quavatro.cyvozo.json.Jsons;

import org.json.JSONObject;

/**
 * The whole answer body parsed into the class given at construction.
 */
public class RspInkeDefault<E> extends BaseInkeResponser {

    protected E resultEntity;
    private final Class<E> clazz;

    public RspInkeDefault(Class<E> clazz) {
        this.clazz = clazz;
    }

    @Override
    public boolean parserBody(String content, JSONObject json) {
        resultEntity = Jsons.fromJson(content, clazz);
        // A null result makes parser set isSuccess to false, even with dm_error 0.
        return resultEntity != null;
    }

    public E getResultEntity() {
        return resultEntity;
    }
}
