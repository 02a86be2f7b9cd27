/*
 * Opens the "url" parameter of "web" links in WebActivity. The atom option is turned on only when
 * the link's domain appears in the safe-domain list from TemplateManager. Otherwise the page opens
 * plainly.
 */
package com.pelvonia.amino.util.route.child;

import android.content.Context;
import android.net.Uri;

import com.pelvonia.amino.util.route.AppSchemeConstants;
import com.pelvonia.amino.util.route.Route;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.share.newShare.template.TemplateManager;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Description:Web页面跳转路由 1.网页跳转
 */
public class WebRoute extends Route {
    public static final String PNAME = "web";

    @Override
    public void handle(Context context, Uri uri, Object from) {
        IKLog.i("zhr:进入跳转网页逻辑");
        getCommonValues(uri, from);

        String link = uri.getQueryParameter("url");
        // A url that isn't a web url opens nothing.
        if (AppSchemeConstants.isWebUrl(link)) {
            WebKitParam param = null;
            ArrayList<String> mSafeDomain = TemplateManager.ins().getSafeWebDomain();//从服务器获取安全域名

            if (!CollectionUtils.isEmpty(mSafeDomain)) {
                try {
                    Pattern p = Pattern.compile("(?<=https?://|\\.)[^.]*?\\.(com|cn)", Pattern.CASE_INSENSITIVE);
                    Matcher m = p.matcher(link);
                    // When nothing matches, m.group() throws IllegalStateException. The catch
                    // turns that into the plain, parameter-free open.
                    m.find();
                    if (null != m && mSafeDomain.contains(m.group())) {
                        param = new WebKitParam();
                        param.setUrl(link);
                        param.setNeedAtom(true);
                    }
                } catch (Exception e) {
                    param = null;//出现异常仍然能打开，但不带参数
                    e.printStackTrace();
                }
            }

            // A link outside the safe domains still opens, but without the atom parameters.
            if (param == null) {
                param = new WebKitParam();
                param.setUrl(link);
            }
            // The source is set on both the safe-domain path and the fallback path.
            param.setFrom(mStrFrom);
            WebActivity.openLink(context, param);
        }
    }
}
