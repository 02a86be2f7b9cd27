// Stand-in for Tencent VasSonic (not served): told the page's changed data (null: there is none).
package com.tencent.sonic.sdk;

public interface SonicDiffDataCallback {
    void callback(String resultData);
}
