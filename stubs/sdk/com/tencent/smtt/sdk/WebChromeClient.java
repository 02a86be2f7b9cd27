// Stand-in for the Tencent X5 browser SDK (its core cannot be loaded here): the platform WebChromeClient.
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
