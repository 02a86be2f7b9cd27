/*
 * Carries one raw response, from the network or the cache, with its success flag, error text,
 * body, time and headers.
 */
package com.pelvonia.amino.network.http;

import okhttp3.Headers;

public class NetWorkResultEntity {
    public boolean fromCache ;
    /*是否请求成功*/
    public boolean success ;
    public String errorMessage;
    public String resultJson;
    public long timestamp;
    public Headers headers;

    /**
     * Cache-origin constructor: the timestamp is the time stored with the entry.
     */
    public NetWorkResultEntity(String resultJson, long timestamp) {
        this.fromCache = true;
        this.success = true;
        this.errorMessage = "";

        this.resultJson = resultJson;
        this.timestamp = timestamp;
    }

    public void markFailed(String errorMsg){
        this.success = false;
        this.errorMessage = errorMsg;
    }


    /**
     * Network-origin constructor: the entity is stamped with the current time and keeps the
     * response headers.
     */
    public NetWorkResultEntity(String resultJson, Headers headers) {
        this.fromCache = false;
        this.success = true;
        this.errorMessage = "";

        this.resultJson = resultJson;
        this.timestamp = System.currentTimeMillis();
        this.headers = headers;
    }



}
