/*
 * Keeps a static pname-to-handler map and resolves link strings against it. canHandle and route
 * both parse the link with parseUri, read the pname query parameter and look it up. dispatch then
 * calls the matching handler and reports whether one existed. The map is a plain HashMap shared by
 * all callers, with no synchronization.
 */
package app.route;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.cyvozo.logger.IKLog;

import app.util2.StringUtils;
import app.link.SchemeChecker;

import java.util.HashMap;
import java.util.Map;

public class RouteRegistry {
    public static final Map<String, RouteHandler> handlers = new HashMap<>();

    public static void register(String pname, RouteHandler handler) {
        handlers.put(pname, handler);
    }

    public static boolean isAppScheme(String url) {
        return !StringUtils.isEmpty(url) && url.startsWith(SchemeChecker.appScheme);
    }

    /**
     * True only when uri is non-empty and its pname, read after parseUri's rewrite, is a
     * registered key. The scheme is not checked here.
     */
    public static boolean canHandle(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            Uri parsedUri = parseUri(uri);
            String pname = parsedUri.getQueryParameter("pname");
            if (!TextUtils.isEmpty(pname)) {
                if (handlers.containsKey(pname)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean route(Context context, String url, String from) {
        IKLog.i("dev:传入新统跳解析逻辑：" + url + ",from:" + from);
        // Any link not starting with the app scheme is refused here, even if canHandle accepted
        // it.
        if (context == null || TextUtils.isEmpty(url) || !isAppScheme(url)) {
            return false;
        }

        Uri uri = parseUri(url);
        String pname = uri.getQueryParameter("pname");
        return dispatch(context, pname, uri, from);
    }

    public static boolean dispatch(@NonNull Context context, @NonNull String pname, @NonNull Uri uri, @Nullable Object from) {
        RouteHandler handler;
        // A null pname looks up the null key, which HashMap allows. It finds nothing unless a
        // handler was registered under null.
        if ((handler = handlers.get(pname)) != null) {
            handler.handle(context, uri, from);
            IKLog.i("dev:新统跳已解决");
            return true;
        }
        return false;
    }

    /**
     * An app-scheme link whose pname can't be read as a query gets "?" inserted after
     * "<scheme>://". For example, "<scheme>://pname=web&url=x" becomes
     * "<scheme>://?pname=web&url=x", and pname then reads as "web". String.replace rewrites every
     * occurrence of the prefix, not just the first.
     */
    public static Uri parseUri(String rawUrl) {
        if (isAppScheme(rawUrl) && !hasPname(rawUrl)) {
            //在scheme后补上?，使参数可按query解析
            String modifyUri = rawUrl.replace(SchemeChecker.appScheme + "://", SchemeChecker.appScheme + "://?");
            return Uri.parse(modifyUri);
        }
        return Uri.parse(rawUrl);
    }

    public static boolean hasPname(String url) {
        return !StringUtils.isEmpty(Uri.parse(url).getQueryParameter("pname"));
    }

}
