// Stand-in for Tencent VasSonic (not served): the page side of a session: the subclass loads what the session hands it.
package com.tencent.sonic.sdk;

import android.os.Bundle;

import java.util.HashMap;

public abstract class SonicSessionClient {
    private SonicSession session;

    void bindSession(SonicSession session) {
        this.session = session;
    }

    public boolean clientReady() {
        if (session == null) return false;
        session.onClientReady();
        return true;
    }

    public void getDiffData(SonicDiffDataCallback callback) {
        if (session != null) session.onWebReady(callback);
    }

    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    public abstract void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl,
                                                      HashMap<String, String> headers);
}
