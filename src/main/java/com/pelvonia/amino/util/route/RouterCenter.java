/*
 * Sends "starstar" scheme links to Route handlers kept in one static map, keyed by the link's
 * "pname" query value. registerRoute and unRegisterRoute change that shared map, and every lookup
 * reads it. parseLinkToDestination first checks the scheme. It then normalizes the link so its
 * query can be read, takes pname, and hands the parsed Uri to the matching Route through
 * handleRoute.
 */
package com.pelvonia.amino.util.route;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.util2.StringUtils;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转路由中转站，负责中转到对应的业务模块
 *
 */
public class RouterCenter {

    /**
     * Keyed by pname. Registering the same prefix again replaces the earlier Route, because
     * HashMap.put overwrites.
     */
    private static final Map<String, Route> routers = new HashMap<>(); // 注册是的map前缀：跳转实体

    private RouterCenter() {
    }


    /**
     * 注册
     *
     * @param prefix 前缀
     * @param router 跳转实体
     */
    public static void registerRoute(String prefix, Route router) {
        routers.put(prefix, router);
    }

    /**
     * 反注册
     *
     * @param prefix 前缀
     */
    public static void unRegisterRoute(String prefix) {
        routers.remove(prefix);
    }


    /**
     * 分析的入口，会判断是由pname,调用具体的pname的实现去分析
     *
     * @param context 上下文，用于跳转
     * @param link 跳转的链接
     * @param from 跳转的来源
     *
     * @return 该跳转是否完成
     */
    public static boolean parseLinkToDestination(Context context, String link, String from) {
        IKLog.i("zhr:传入新统跳解析逻辑："+link+",from:"+from);
        boolean result = false;
        // A null context, an empty link or a link without the "starstar" prefix returns false with
        // no lookup at all.
        if (context != null && (!TextUtils.isEmpty(link)) && isInkeSchemeUri(link)) {
            Uri uri = getValidParseInkeUri(link);
            String pname = uri.getQueryParameter("pname");
            result = handleRoute(context, pname, uri, from);
        }
        return result;
    }

    /**
     * 判断当前跳转是否由新的跳转实现系统处理
     */
    public static boolean canHandle(String link) {
        if (!TextUtils.isEmpty(link)) {
            // Only the registration of pname is checked here, not the scheme, so
            // parseLinkToDestination can still refuse a link this method accepts.
            Uri uri = getValidParseInkeUri(link);
            String pname = uri.getQueryParameter("pname");
            if (!TextUtils.isEmpty(pname)) {
                return routers.containsKey(pname);
            }
        }
        return false;
    }

    /**
     * 处理跳转逻辑
     *
     * @param context 上下文
     * @param pName pname
     * @param uri uri
     * @param from 跳转来源
     *
     * @return 是否跳转成功
     */
    public static boolean handleRoute(Context context, String pName, Uri uri, Object from) {
        boolean result = false;
        // A null or unregistered pName gives false. A true result means a handler was called, not
        // that the handler navigated anywhere.
        Route router = routers.get(pName);
        if (router != null) {
            router.handle(context, uri, from);
            IKLog.i("zhr:新统跳已解决");
            result = true;
        }
        return result;
    }


    public static Uri getValidParseInkeUri(String link) {
        Uri uri = null;
        if (isInkeSchemeUri(link) && !isValidUri(link)) {
            uri = Uri.parse(link.replace("starstar://", "starstar://?"));
        } else {
            uri = Uri.parse(link);
        }
        return uri;
    }

    public static boolean isInkeSchemeUri(String uri) {
        // This is only a prefix test, so any string starting with "starstar" counts as this
        // scheme.
        return !StringUtils.isEmpty(uri) && uri.startsWith("starstar");
    }

    private static boolean isValidUri(String link) {
        Uri paramUri = Uri.parse(link);
        // True when pname can already be read as a query parameter, so no rewrite is needed.
        String key = paramUri.getQueryParameter("pname");
        if (!StringUtils.isEmpty(key)) {
            return true;

        } else {
            return false;
        }
    }
}
