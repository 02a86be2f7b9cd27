// Stand-in for the Tencent X5 browser SDK (its core cannot be loaded here): names the platform WebSettings, so
// WebSettings.RenderPriority here is the platform's (a WebView's settings are the platform's).
package com.tencent.smtt.sdk;

public abstract class WebSettings extends android.webkit.WebSettings {
}
