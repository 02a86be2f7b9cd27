/*
 * Keeps the raw response text as data instead of mapping it; the class argument only satisfies the
 * parent constructor.
 */
package com.pelvonia.amino.network.http.responser;

import org.json.JSONObject;

public class RspStringResponser extends RspDefault<String> {

    public RspStringResponser(Class<String> rspBoolCheckClass) {
        super(rspBoolCheckClass);
    }

    @Override
    public boolean parseData(String response, JSONObject jsonObject) {
        data = response;
        return data != null;
    }
}
