package modules.app.core.common.widget.webkit;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Prepares the system WebView for the app's web pages: they keep their login cookies.
 */
public class WebKitHelper {

    public static void init(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
