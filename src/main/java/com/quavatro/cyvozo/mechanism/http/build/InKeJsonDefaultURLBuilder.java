package com.quavatro.cyvozo.mechanism.http.build;

/**
 * The app's API requests whose parameters go as a JSON body, with the same common (atom)
 * parameters as InkeDefaultURLBuilder.
 */
public class InKeJsonDefaultURLBuilder extends InkeDefaultURLBuilder {

    @Override
    public byte getReqType() {
        return REQ_TYPE_JSON;
    }
}
