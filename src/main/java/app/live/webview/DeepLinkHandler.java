/*
 * Turns an app URL into either a web panel or a route. When the parsed uri has pname "web" and a
 * non-empty url parameter, it returns a bottom-sheet dialog from CampaignPanelView for that inner
 * url. Any other pname is passed whole to RouteRegistry.route. An empty url, a failed parse or a
 * web link without url all give null.
 */
package app.live.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.galleza.common.ui.dialog.IkBottomSheetDialog;
import com.quavatro.cyvozo.business.audio.campaign.CampaignPanelView;

import app.route.RouteRegistry;

/**
 * deeplink 处理器
 */
public class DeepLinkHandler {

    public static IkBottomSheetDialog handleUrl(Context context, String url, CampaignPanelView.OpenPrinoLiaListener listener) {
        IkBottomSheetDialog dialog = null;
        String msg = "handle url = " + url;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = RouteRegistry.parseUri(url);
            if (uri != null) {
                String pname = uri.getQueryParameter("pname");
                // TextUtils.equals accepts null, so a uri with no pname falls into the route
                // branch.
                if (TextUtils.equals(pname, "web")) {
                    String webUrl = uri.getQueryParameter("url");
                    if (!TextUtils.isEmpty(webUrl)) {
                        msg = "handle web url = " + webUrl;
                        dialog = CampaignPanelView.createDialog(context, webUrl, listener);
                    }
                } else {
                    // This branch always returns null, since routing opens its own screen.
                    RouteRegistry.route(context, url, "");
                }
            }
        }
        return dialog;
    }
}
