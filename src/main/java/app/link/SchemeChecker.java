/*
 * Classifies a URL or Uri by its scheme alone, comparing it case-sensitively with fixed names
 * (alipays, tmall, taobao or tbopen, weixin, http or https) or with the app's own configurable
 * scheme. Every method returns false for null or empty input and for a missing scheme. The methods
 * that take a string also return false when parsing throws, after printing the stack trace.
 * Nothing else in the URL, such as host or path, affects the answer.
 */
package app.link;

import android.net.Uri;
import android.text.TextUtils;

import app.util2.StringUtils;

public class SchemeChecker {

    /**
     * Mutable and static, so assigning it changes what isAppSchemeUrl accepts for every later
     * call.
     */
    public static String appScheme = "meetlive";

    public static boolean isAlipayUri(Uri uri) {
        if (uri == null)
            return false;
        // The emptiness check comes first so that equals is never called on a null scheme, as with
        // a relative Uri such as "path/x".
        final boolean isAlipayLink = !TextUtils.isEmpty(uri.getScheme()) && uri.getScheme().equals("alipays");
        return isAlipayLink;
    }
    public static boolean isAppSchemeUrl(String url) {
        if(TextUtils.isEmpty(url))
            return false;
        try {
            Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            return !StringUtils.isBlank(scheme) && scheme.equals(appScheme);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public static boolean isTmallUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean isTmall = false;
        try {
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            isTmall = !TextUtils.isEmpty(scheme) && scheme.equals("tmall");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTmall;
    }

    public static boolean isTaobaoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean isTaobao = false;
        try {
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            // Both the taobao and tbopen schemes count as Taobao links.
            isTaobao = !TextUtils.isEmpty(scheme) && (scheme.equals("taobao") || scheme.equals("tbopen"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTaobao;
    }

    public static boolean isWeixinUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean isWeixin = false;
        try {
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            isWeixin = !TextUtils.isEmpty(scheme) && scheme.equals("weixin");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWeixin;
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean isHttp = false;
        try {
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            isHttp = !TextUtils.isEmpty(scheme) && (scheme.equals("http") || scheme.equals("https"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHttp;
    }
}
