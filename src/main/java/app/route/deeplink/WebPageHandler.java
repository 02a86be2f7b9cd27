/*
 * Opens the link's url query value in InKeWebActivity when it is an http link. The WebKitParam it
 * builds depends on whether the link's host is in TemplateManager's safe-domain list. A listed
 * host gets the one-argument constructor. Everything else, including an empty list, an unlisted
 * host or a parse exception, gets the constructor with false. The from value set by readParams is
 * attached before the page opens.
 */
package app.route.deeplink;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.link.SchemeChecker;
import app.route.RouteHandler;

import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.newshare.template.TemplateManager;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

import modules.base.common.kit.app.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 跳转外链
 */
public class WebPageHandler extends RouteHandler {

    @Override
    public void handle(@NonNull Context context, @NonNull Uri data, @Nullable Object from) {
        IKLog.i("dev:进入跳转网页逻辑");

        readParams(data, from);

        String httpUrl = data.getQueryParameter("url");

        // A url that SchemeChecker does not accept as http is dropped without opening anything.
        if (SchemeChecker.isHttpUrl(httpUrl)) {
            //解析出安全域名
            WebKitParam webKitParam = null;
            {
                ArrayList<String> safeDomain = TemplateManager.getInstance().getSafeWebDomains();
                if (!ListUtils.isEmpty(safeDomain)) {
                    try {
                        String host = Uri.parse(httpUrl).getHost();
                        // The host is lowercased with Locale.ROOT, so the match does not depend on
                        // the device language.
                        if (!TextUtils.isEmpty(host) && isHostInDomains(host.toLowerCase(Locale.ROOT), safeDomain)) {
                            webKitParam = new WebKitParam(httpUrl);
                        }
                    } catch (Exception e) {
                        webKitParam = new WebKitParam(httpUrl, false);
                        e.printStackTrace();
                    }
                }
            }
            if (webKitParam == null) {
                webKitParam = new WebKitParam(httpUrl, false);
            }
            webKitParam.setFrom(this.from);
            InKeWebActivity.openLink(context, webKitParam);
        }
    }

    /**
     * Matches the exact host or a subdomain at a dot boundary. For the domain "example.com", both
     * "example.com" and "a.example.com" match, but "badexample.com" does not, because the suffix
     * tested is ".example.com". Empty entries are skipped, and each domain is lowercased before
     * comparing.
     */
    private static boolean isHostInDomains(String host, List<String> domains) {
        for (String domain : domains) {
            if (TextUtils.isEmpty(domain)) {
                continue;
            }
            String d = domain.toLowerCase(Locale.ROOT);
            if (host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }
}
