/*
 * Describes one upload destination: method, url, effect_url, md5, request headers and a local file
 * path. Plain getters and setters wrap the public fields. Instances are Java-serializable under a
 * fixed serialVersionUID of 1.
 */
package com.pelvonia.amino.star.model.Upload;

import com.pelvonia.amino.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class SubmitPostUploadAliYunDestination implements Serializable, ProguardKeep {

    private static final long serialVersionUID = 1L;
    /**
     * method, url and effect_url start as empty strings rather than null, so their getters never
     * return null until set otherwise. md5, fileLocalPath and headers start as null.
     */
    public String method = "";
    public String url = "";
    public String effect_url = "";
    public String md5;
    public String fileLocalPath;
    /**
     * A raw LinkedHashMap, so headers iterate in insertion order but their key and value types are
     * unchecked.
     */
    public LinkedHashMap headers;

    public String getMethod() {
        return this.method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEffect_url() {
        return this.effect_url;
    }

    public void setEffect_url(String effect_url) {
        this.effect_url = effect_url;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public LinkedHashMap getHeaders() {
        return this.headers;
    }

    public void setHeaders(LinkedHashMap headers) {
        this.headers = headers;
    }

    public String getFileLocalPath() {
        return this.fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    /**
     * Returns the literal 1L, not the serialVersionUID field. Editing the field alone leaves this
     * method reporting the old number.
     */
    public static long getSerialVersionUID() {
        return 1L;
    }
}
