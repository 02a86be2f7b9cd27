// Stand-in for the Wangsu WCS upload SDK (not served): names of the uploaded file.
package com.chinanetcenter.wcs.android.api;

public class ParamsConf {
    public String fileName;
    public String keyName;
}
