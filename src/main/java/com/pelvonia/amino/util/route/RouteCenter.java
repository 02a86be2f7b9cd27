/*
 * A single process-wide registry maps page names to RouteEntity handlers and dispatches links.
 * gotoPage sends web links to WebActivity and other recognised links to gotoNativePage.
 * gotoNativePage looks up the handler by the link's pname query parameter and hands it the parsed
 * Uri. A handler must be registered before a link naming it arrives; otherwise the link is
 * silently dropped.
 */
package com.pelvonia.amino.util.route;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;

import java.util.HashMap;
import java.util.Map;

public class RouteCenter {
    private static final RouteCenter instance = new RouteCenter();
    /**
     * Keys are page names, and one entity may sit under several keys.
     */
    private volatile Map<String, RouteEntity> routeMap = new HashMap<>();

    private RouteCenter() {

    }

    public static RouteCenter getInstance() {
        return instance;
    }

    public void registerRouteEntity(RouteEntity routeEntity) {
        if (routeEntity == null) {
            return;
        }
        // The first entity registered for a name keeps it, so later registrations under the same
        // name are ignored. Empty names are skipped.
        if (!TextUtils.isEmpty(routeEntity.getEntityName()) && !routeMap.containsKey(routeEntity.getEntityName())) {
            routeMap.put(routeEntity.getEntityName(), routeEntity);
        }
        if (routeEntity.getEntityNames() != null && routeEntity.getEntityNames().length > 0) {
            for (String name : routeEntity.getEntityNames()) {
                if (!TextUtils.isEmpty(name) && !routeMap.containsKey(name)) {
                    routeMap.put(name, routeEntity);
                }
            }
        }
    }

    public void gotoNativePage(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri ret = Uri.parse(url);
        if (ret == null) {
            return;
        }
        String pname = ret.getQueryParameter("pname");
        // A link without pname yields null, which never matches because empty names are never
        // registered.
        if (routeMap.containsKey(pname)) {
            RouteEntity routeEntity = routeMap.get(pname);
            if (routeEntity != null) {
                routeEntity.gotoPage(activity, ret);
            }
        }
    }
    public void gotoWebPage(Activity activity, String url) {
        WebKitParam webKitParam = new WebKitParam();
        webKitParam.setTitle("");
        webKitParam.setUrl(url);
        WebActivity.openLink(activity, webKitParam, false);
    }

    public void gotoPage(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (RouteUtil.isWebUrl(url)) {
            getInstance().gotoWebPage(activity, url);
        } else if (RouteUtil.isaminoUrl(url)) {
            getInstance().gotoNativePage(activity, url);
        }
    }
}
