// Stand-in for Tencent VasSonic (not served): with no cache or preload here, a session loads its URL through its
// client when the client is ready, and has no diff data.
package com.tencent.sonic.sdk;

public class SonicSession {
    private final String url;
    private SonicSessionClient client;
    private boolean destroyed;

    SonicSession(String url) {
        this.url = url;
    }

    public boolean bindClient(SonicSessionClient client) {
        if (destroyed || this.client != null) return false;
        this.client = client;
        client.bindSession(this);
        return true;
    }

    void onClientReady() {
        if (!destroyed && client != null) client.loadUrl(url, null);
    }

    void onWebReady(SonicDiffDataCallback callback) {
        callback.callback(null);
    }

    public void destroy() {
        destroyed = true;
        client = null;
    }
}
