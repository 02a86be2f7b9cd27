/*
 * Removes JavaScript interfaces that some Android WebView versions inject by default.
 */
package app.util2;

import android.os.Build;
import android.webkit.WebView;

public class WebViewHelper {

    public static void removeUnsafeJsInterfaces(WebView webView) {
        // 在 API 11 至 16 上移除系统自带注入的 JavaScript 接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Any Throwable from the removal is only logged, so the call never fails for the
            // caller.
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

}
