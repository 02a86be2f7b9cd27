/*
 * One upload destination from the server: url, HTTP method, headers, form fields and effect_url,
 * plus the local file to send.
 */
package com.pelvonia.amino.util.recorder;

import java.io.Serializable;

public class UploadAddressEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String effect_url = "";
    public String url = "";
    public String method = "";
    public UploadAddressHeaderEntity headers;
    public UploadAddressFormEntity formModel;
    public String fileLocalPath;
    public String md5;
}
