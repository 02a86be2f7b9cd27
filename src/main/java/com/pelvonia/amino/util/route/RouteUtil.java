/*
 * Turns app-scheme links, web links and deep-link control parameters into screen launches, and
 * reports deep-link opens. parseIntentUrl is the central router: web URLs go to the in-app
 * browser, links with the starstar scheme are dispatched by host and path, and everything else
 * falls back to the main page. parseEntryActivity reads the deep-link properties, stores their
 * attribution fields in the shared static map, and either routes decoded URLs back through
 * parseIntentUrl with the report flag raised or switches on a short path key. sendPriviBexData
 * copies that map and sends the report on a pool thread. The remaining helpers classify URL
 * strings, rewrite the download-link form into a scheme link and open the system notification
 * settings.
 */
package com.pelvonia.amino.util.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.utils.compat.ContextCompat;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.mainpage.EmptyActivity;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.mainpage.event.AnswerShareEvent;
import com.pelvonia.amino.mine.activity.CoinVcodeActivity;
import com.pelvonia.amino.mine.activity.InvitationCodeActivity;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.star.activty.StarActivity;
import com.pelvonia.amino.star.activty.StarDetailActivity;
import com.pelvonia.amino.star.activty.StarMemberActivity;
import com.pelvonia.amino.star.activty.StarMessageActivity;
import com.pelvonia.amino.star.activty.StarTotalLikeActivity;
import com.pelvonia.amino.star.activty.StarTotalMsgActivity;
import com.pelvonia.amino.star.activty.ThreadDetailActivity;
import com.pelvonia.amino.star.activty.UserRelationshipActivity;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.microquation.linkedme.android.util.LinkProperties;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * scheme 路由规则
 */
public class RouteUtil {
    /**
     * Compared against the from argument of parseIntentUrl; when it matches, a post/detail link
     * opens the thread with from_type 10 instead of 4.
     */
    public static final String FROM_LIVE_ROOM = "live_room";
    /**
     * Raised only for the duration of the boolean parseIntentUrl overload, which resets it in a
     * finally block; while it is set, a successfully routed scheme link also adds a feature name
     * to map and sends a report.
     */
    public static boolean mIsH5ParseEntry;
    /**
     * Shared report payload. parseEntryActivity writes the attribution keys here before routing,
     * and the routing code adds "feature" just before sendPriviBexData takes a copy; keys are
     * overwritten on each call rather than rebuilt.
     */
    public static Map<String, Object> map = new HashMap<>();

    public static void parseIntentUrl(Context context, String url) {
        // The null literal cannot convert to boolean, so this call resolves to the String overload
        // with no source tag.
        RouteUtil.parseIntentUrl(context, url, null);
    }

    /**
     * Order of checks: a web URL opens the browser, a non-starstar scheme opens the main page, a
     * pname parameter hands off to RouterComponent, a missing host or path opens the main page,
     * and only then is the host/path switch reached. Every early return happens before the report
     * block at the end, so reports are sent only for starstar links that reach the switch.
     */
    public static void parseIntentUrl(Context context, String url, String from) {
        try {
            Uri parsedUrl = Uri.parse(url);

            if (isWebUrl(url)) {
                //链接跳转判断 http
                if (!TextUtils.isEmpty(url)) {
                    WebKitParam webKitParam = new WebKitParam();
                    String title = parsedUrl.getQueryParameter("title");
                    if (!TextUtils.isEmpty(title)) {
                        webKitParam.setTitle(title);
                    }

                    webKitParam.setUrl(url);
                    // For URLs containing this host string the page opens through the
                    // four-argument openLink, with a params bundle holding only code 10001, and
                    // the share bundle and setNeedAtom are skipped.
                    if(url.contains("activity.m.duiba.com.cn")){
                        Bundle bundle = new Bundle();
                        bundle.putInt("code",10001);
                        webKitParam.setParams(bundle);
                        WebActivity.openLink(context,webKitParam,false,false);
                    }else{
                        // Fills the share bundle with this same web URL as SHARE_URL plus any
                        // content and image parameters from it.
                        handleShareInfo(url, parsedUrl, webKitParam);
                        webKitParam.setNeedAtom(true);
                        webKitParam.setUrl(url);
                        WebActivity.openLink(context, webKitParam, false);
                    }
                }
                return;
            } else if (!TextUtils.equals(parsedUrl.getScheme(), "starstar")) {
                // Also covers URLs with no scheme at all, since a null scheme never equals
                // "starstar"; index 1 is the same one the tab/home route passes.
                MainPageActivity.start(context, 1);
                return;
            }
            // 带 pname 参数的交给 RouterComponent 处理
            String pname = parsedUrl.getQueryParameter("pname");
            // A missing or empty pname falls through to the host/path dispatch below; any other
            // value is routed elsewhere, and the call returns.
            if (pname == null || pname.equals("")) {

            }else{
                RouterComponent.parseLinkToDestination(context, parsedUrl.toString(), from);
                return;
            }
            String host = parsedUrl.getHost();
            String path = parsedUrl.getPath();
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(path)) {
                MainPageActivity.start(context, 1);
                return;
            }

            // context must be an Activity here; any other Context makes the cast throw, and the
            // catch at the end opens the main page instead.
            TrackerUtility.leaveTrace((Activity) context, "PushOpen");
            MobclickAgent.onEvent(context, "PushOpen");

            String uid = "";
            // One Intent is shared by every branch; each branch that uses it sets its own target
            // class before starting it.
            Intent intent = new Intent();
            switch (host) {
                case "alert":
                    if (TextUtils.equals(path,"/starcoins")){
                        // Only the /starcoins path acts, passing the raw count string; other alert
                        // paths do nothing.
                        MainPageActivity.start(context, 3, parsedUrl.getQueryParameter("count"));
                    }
                    break;
                case "user":
                    switch (path) {
                        case "/profile":
                            uid = parsedUrl.getQueryParameter("uid");
                            if (!TextUtils.isEmpty(uid)) {
                                // Integer.valueOf throws on a non-numeric uid, which ends in the
                                // catch block's main-page fallback.
                                PersonalInfoActivity.start(context, Integer.valueOf(uid));
                            }
                            break;
                        case "/relation":
                            String show_uid = parsedUrl.getQueryParameter("target_uid");
                            String which = parsedUrl.getQueryParameter("tab");
                            intent.setClass(context, UserRelationshipActivity.class);
                            // Both tab and target_uid are required: if either is absent or
                            // non-numeric, Integer.valueOf throws, so the catch block's main-page
                            // fallback is used.
                            intent.putExtra("which", Integer.valueOf(which));
                            intent.putExtra("showUid", Integer.valueOf(show_uid));
                            ContextCompat.startActivity(context, intent);
                            break;
                        case "/invite/input":
                            intent.setClass(context, InvitationCodeActivity.class);
                            ContextCompat.startActivity(context, intent);
                            break;
                        case "/gift/home":
                            CoinVcodeActivity.starMe(context);
                            break;
                    }
                    break;
                case "tab":
                    // Maps each tab path to the index passed to MainPageActivity.start; an unknown
                    // path opens nothing.
                    switch (path) {
                        case "/discover":
                            MainPageActivity.start(context, 4);
                            break;
                        case "/star":
                            MainPageActivity.start(context, 0);
                            break;
                        case "/home":
                            MainPageActivity.start(context, 1);
                            break;
                        case "/following":
                            MainPageActivity.start(context, 3);
                            break;
                        case "/chat":
                            MainPageActivity.start(context, 2);
                            break;
                    }
                    break;
                case "star":
                    // sid is read once for all star paths; the message paths with type 1 or 2 do
                    // not use it, while every other branch parses it and throws on a missing
                    // value.
                    String sid = parsedUrl.getQueryParameter("sid");
                    switch (path) {
                        case "/detail":
                            // /detail and /profile launch the same screen with the same arguments.
                            StarDetailActivity.start(context, Integer.valueOf(sid), 15);
                            break;
                        case "/message":
                            String type = parsedUrl.getQueryParameter("type");
                            if (TextUtils.equals("1", type)) {
                                StarTotalMsgActivity.start(context, true);
                            } else if (TextUtils.equals("2", type)) {
                                StarTotalLikeActivity.start(context, true);
                            } else {
                                StarMessageActivity.start(context, Integer.valueOf(sid), true);
                            }
                            break;
                        case "/members":
                            intent.setClass(context, StarMemberActivity.class);
                            intent.putExtra("star_id", Integer.valueOf(sid));
                            ContextCompat.startActivity(context, intent);
                            break;
                        case "/profile":
                            StarDetailActivity.start(context, Integer.valueOf(sid), 15);
                            break;
                        case "/look":
                            StarActivity.start(context, Integer.valueOf(sid), 15);
                            break;
                    }

                    break;
                case "web":
                    switch (path) {
                        case "/open":
                            // Here the target page comes from the url query parameter, and that
                            // inner URL, not the scheme link, is stored as SHARE_URL.
                            String openUrl = parsedUrl.getQueryParameter("url");
                            if (!TextUtils.isEmpty(openUrl)) {
                                WebKitParam webKitParam = new WebKitParam();
                                String title = parsedUrl.getQueryParameter("title");
                                if (!TextUtils.isEmpty(title)) {
                                    webKitParam.setTitle(title);
                                }
                                // title, content and image are read from the outer scheme link,
                                // while the share URL is the inner openUrl.
                                handleShareInfo(openUrl, parsedUrl, webKitParam);
                                webKitParam.setNeedAtom(true);
                                webKitParam.setUrl(openUrl);
                                WebActivity.openLink(context, webKitParam, false);
                            } else {
                                MainPageActivity.start(context);
                            }
                            break;
                        case "/close":
                            // Recognised but deliberately does nothing.
                            break;
                    }
                    break;
                case "Addons":
                    switch (path) {
                        case "/QAScreenshot":
                            String addonsUrl = parsedUrl.getQueryParameter("url");
                            // The screenshot URL is passed as the "url" extra; an empty value
                            // opens the main page.
                            if (!TextUtils.isEmpty(addonsUrl)) {
                                intent.setClass(context, EmptyActivity.class);
                                intent.putExtra("url", addonsUrl);
                                ContextCompat.startActivity(context, intent);
                            } else {
                                MainPageActivity.start(context);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case "post":
                    switch (path) {
                        case "/detail":
                            String pid = parsedUrl.getQueryParameter("pid");
                            // back is percent-decoded once more on top of the decoding the query
                            // lookup already does.
                            String back_url = Uri.decode(parsedUrl.getQueryParameter("back"));
                            if (!TextUtils.isEmpty(pid)) {
                                int from_type;
                                // Example: a call with from equal to "live_room" passes from_type
                                // 10, any other from, including null, passes 4.
                                if (FROM_LIVE_ROOM.equals(from)) {
                                    from_type = 10;
                                } else {
                                    from_type = 4;
                                }

                                ThreadDetailActivity.startMe(context, Integer.valueOf(pid), from_type, back_url);
                            }
                            break;
                    }
                    break;
                case "share":
                    switch (path) {
                        case "/widget":
                            String shareUrl = parsedUrl.getQueryParameter("url");
                            String title = parsedUrl.getQueryParameter("title");
                            String image = parsedUrl.getQueryParameter("image");
                            String content = parsedUrl.getQueryParameter("content");
                            if (!TextUtils.isEmpty(shareUrl)) {
                                AnswerShareEvent event = new AnswerShareEvent();
                                event.url = shareUrl;
                                event.title = title;
                                event.image = image;
                                event.content = content;
                                // No screen is opened here; the share data is posted on the
                                // default EventBus and only reaches code registered for
                                // AnswerShareEvent.
                                EventBus.getDefault().post(event);
                            } else {
                                MainPageActivity.start(context);
                            }
                            break;
                    }
                    break;
                case "mall":
                    switch (path) {
                        case "/home":
                            String mallUrl = parsedUrl.getQueryParameter("url");
                            if (!TextUtils.isEmpty(mallUrl)) {
                                WebKitParam webKitParam = new WebKitParam();
                                String title = parsedUrl.getQueryParameter("title");
                                if (!TextUtils.isEmpty(title)) {
                                    webKitParam.setTitle(title);
                                }
                                webKitParam.setUrl(mallUrl);
                                // Unlike web/open, the mall page gets no share bundle and no
                                // setNeedAtom call, and uses the four-argument openLink.
                                WebActivity.openLink(context, webKitParam, false,false);
                            } else {
                                MainPageActivity.start(context);
                            }
                            break;
                    }
                    break;
            }

            // host and path are both non-empty here, so getFeature returns a string; an empty
            // string is stored when the host/path pair has no route name.
            if (mIsH5ParseEntry) {
                map.put("feature", String.valueOf(getFeature(host, path)));
                sendPriviBexData();
            }


        } catch (Exception e) {
            // Any failure in routing, most often Integer.valueOf on a missing or non-numeric id,
            // ends on the main page, and no report is sent.
            e.printStackTrace();
            MainPageActivity.start(context);
        }
    }

    /**
     * Builds a new Bundle each time and sets it as the param's params; content and image are added
     * only when present, SHARE_URL always.
     */
    private static void handleShareInfo(String url, Uri parsedUrl, WebKitParam webKitParam) {
        Bundle bundle = new Bundle();
        String content = parsedUrl.getQueryParameter("content");
        if (!TextUtils.isEmpty(content)) {
            bundle.putString("content", content);
        }
        String image = parsedUrl.getQueryParameter("image");
        if (!TextUtils.isEmpty(image)) {
            bundle.putString("image", image);
        }
        bundle.putString("SHARE_URL", url);
        webKitParam.setParams(bundle);
    }

    /**
     * The flag is static, so this works only for calls on one thread at a time; finally resets it
     * even when routing throws.
     */
    public static void parseIntentUrl(Context context, String url, boolean mIsH5ParseEntry) {
        RouteUtil.mIsH5ParseEntry = mIsH5ParseEntry;
        try {
            parseIntentUrl(context, url);
        } finally {
            RouteUtil.mIsH5ParseEntry = false;
        }
    }

    /**
     * Routing precedence: a null control map opens the main page; otherwise openUrl, goto and path
     * are each handled in turn when present, so one link carrying several of them can start
     * several screens.
     */
    public static void parseEntryActivity(Context context, LinkProperties linkProperties) {
        String priviBexChannel = linkProperties.getChannel();

        HashMap<String, String> controlParamsMap = linkProperties.getControlParams();
        String lmLink = linkProperties.getLMLink();
        String h5Url = linkProperties.getH5Url();
        boolean isLMNewUser = linkProperties.isLMNewUser();
        Logger.d("priviBex Channel = %s，control params = %s，link(深度链接) = %s，是否为新安装 = %s，h5_url = %s", priviBexChannel, controlParamsMap, lmLink, isLMNewUser, h5Url);

        String path = null;
        String sid = null;
        String pid = null;

        String gotoUr = null;
        String openUrl = null;

        String share_id = null;
        String type = null;

        Intent intent = new Intent();
        // Without control parameters nothing is recorded in map and no report is sent.
        if (controlParamsMap == null) {
            intent.setClass(context, MainPageActivity.class);
            context.startActivity(intent);
            return;
        } else {
            path = controlParamsMap.get("path");
            sid = controlParamsMap.get("sid");
            pid = controlParamsMap.get("pid");
            gotoUr = controlParamsMap.get("goto");
            openUrl = controlParamsMap.get("openUrl");
            share_id = controlParamsMap.get("share_id");
            type = controlParamsMap.get("type");
        }

        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(gotoUr) && TextUtils.isEmpty(openUrl)) {
            // 无跳转参数时进入首页
            intent.setClass(context, MainPageActivity.class);
            context.startActivity(intent);
        } else {
            // String.valueOf turns a missing share_id or type into the text "null" rather than
            // leaving the entry null.
            map.put("share_id", String.valueOf(share_id));
            map.put("link", lmLink);
            map.put("h5_url", h5Url);
            map.put("channel", priviBexChannel);
            // Stored as an Integer 1 or 0, unlike the other entries, which are strings.
            map.put("is_new_user", isLMNewUser ? 1 : 0);
            map.put("type", String.valueOf(type));

            if (!TextUtils.isEmpty(openUrl)) {
                try {
                    // Control values arrive percent-encoded; they are decoded once before routing.
                    // The report flag is set, so a decoded starstar link that reaches the route
                    // switch adds its feature and sends the report.
                    String decode = URLDecoder.decode(openUrl, "UTF-8");
                    RouteUtil.parseIntentUrl(context, decode, true);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(gotoUr)) {
                try {
                    // Same handling as openUrl; when both are present, both links are routed, in
                    // this order.
                    String decode = URLDecoder.decode(gotoUr, "UTF-8");
                    RouteUtil.parseIntentUrl(context, decode, true);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if(!TextUtils.isEmpty(path)) {
                // For this route the raw path key itself is the reported feature, and the report
                // is sent after the switch whatever screen it opened.
                map.put("feature", String.valueOf(path));
                switch (path) {
                    // These three keys equal the value strings of USER_INVITE_INPUT, POST_DETAIL
                    // and STAR_PROFILE.
                    case "user_invite_input":
                        InvitationCodeActivity.start(context);
                        break;
                    case "post_detail":
                        if (!TextUtils.isEmpty(pid)) {
                            // Example: path "post_detail" with pid "12" opens thread 12 with
                            // from_type 4; an empty pid opens nothing but still sends the report.
                            // A non-numeric pid throws out of this method, since there is no catch
                            // here.
                            ThreadDetailActivity.startMe(context, Integer.valueOf(pid), 4);
                        }
                        break;
                    case "star_profile":
                        if (!TextUtils.isEmpty(sid)) {
                            StarDetailActivity.start(context, Integer.valueOf(sid));
                        }
                        break;
                    default:
                        // An unknown path key is passed to the main page as the "appLink" extra.
                        intent.setClass(context, MainPageActivity.class);
                        intent.putExtra("appLink", path);
                        ContextCompat.startActivity(context, intent);
                        break;
                }

                sendPriviBexData();
            }
        }
    }

    /**
     * Returns the route name recorded as "feature": one of the SchemeRoute values, or an empty
     * string for pairs with no name, such as every tab path, star/look and web/close. It only
     * looks up names and does not depend on whether the route switch opened anything, so host "im"
     * also gets a name.
     */
    private static String getFeature(String host, String path) {
        // Returns null only when both are empty; parseIntentUrl checks both earlier, so from there
        // this never happens.
        if (TextUtils.isEmpty(host) && TextUtils.isEmpty(path)) {
            return null;
        }
        String feature = "";

        switch (host) {
            case "user":
                switch (path) {
                    case "/profile":
                        feature = SchemeRoute.USER_PROFILE.value;
                        break;
                    case "/relation":
                        feature = SchemeRoute.USER_RELATION.value;
                        break;
                    case "/invite/input":
                        feature = SchemeRoute.USER_INVITE_INPUT.value;
                        break;
                    case "/gift/home":
                        feature = SchemeRoute.USER_GIFT_HOME.value;
                        break;
                }
                break;
            case "tab":
                switch (path) {
                    case "/discover":
                        break;
                    case "/star":
                        break;
                    case "/user":
                        break;
                    case "/chat":
                        break;
                }
                break;
            case "star":
                switch (path) {
                    case "/detail":
                        feature = SchemeRoute.STAR_DETAIL.value;
                        break;
                    case "/message":
                        feature = SchemeRoute.STAR_MESSAGE.value;
                        break;
                    case "/members":
                        feature = SchemeRoute.STAR_MEMBERS.value;
                        break;
                    case "/profile":
                        feature = SchemeRoute.STAR_PROFILE.value;
                        break;
                    case "/look":
                        break;
                }
                break;
            case "web":
                switch (path) {
                    case "/open":
                        feature = SchemeRoute.WEB_OPEN.value;
                        break;
                    case "/close":
                        break;
                }
                break;
            case "Addons":
                switch (path) {
                    case "/QAScreenshot":
                        break;
                    default:
                        break;
                }
                break;
            case "post":
                switch (path) {
                    case "/detail":
                        feature = SchemeRoute.POST_DETAIL.value;
                        break;
                }
                break;
            case "im":
                switch (path) {
                    case "/conversation":
                        feature = SchemeRoute.IM_CONVERSATION.value;
                        break;
                    case "/conversationGroup":
                        feature = SchemeRoute.IM_CONVERSATION_G.value;
                        break;
                }
                break;
            case "mall":
                switch (path) {
                    case "/home":
                        feature = SchemeRoute.MALL_HOME.value;
                        break;
                }
                break;
        }

        return feature;
    }

    private static void sendPriviBexData() {
        // The copy freezes the current map contents, so later writes to the shared map cannot
        // change data already queued for sending.
        Map<String, Object> data = new HashMap<>(map);
        // The report observable is subscribed on a pool thread with no result or error handler.
        ThreadPoolManager.submit(() -> StarRepository.getInstance().h5Report(data).subscribe());
    }

    /**
     * 路由规则
     */
    public enum SchemeRoute {
        USER_PROFILE("user_profile"),
        USER_RELATION("user_relation"),
        USER_INVITE_INPUT("user_invite_input"),
        USER_GIFT_HOME("user_gift_home"),
        IM_CONVERSATION("im_conversation"),
        IM_CONVERSATION_G("im_conversation_g"),
        POST_DETAIL("post_detail"),
        STAR_DETAIL("star_detail"),
        STAR_PROFILE("star_profile"),
        STAR_MEMBERS("star_members"),
        STAR_MESSAGE("star_message"),
        WEB_OPEN("web_open"),
        MALL_HOME("mall_home");

        /**
         * The string stored as the feature in the report; it uses underscores where the scheme
         * link uses host and path, for example star/detail becomes "star_detail".
         */
        public String value;

        SchemeRoute(String scheme) {
            value = scheme;
        }
    }

    /**
     * 判断是否为链接，http
     */
    public static boolean isWebUrl(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            String scheme = Uri.parse(str).getScheme();
            if (TextUtils.isEmpty(scheme)) {
                return false;
            }
            // The comparison is case-sensitive, so "http" and "https" match only when written in
            // lower case.
            if (scheme.equals("http") || scheme.equals("https")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否为 starstar 协议的应用内链接
     */
    public static boolean isaminoUrl(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            String scheme = Uri.parse(str).getScheme();
            if (TextUtils.isEmpty(scheme)) {
                return false;
            }
            // A case-sensitive match on the scheme alone; host and path are not checked.
            if (scheme.equals("starstar")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否为“下载应用”地址：starstar://service.starstarapp.com
     */
    public static boolean isAppLineUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String sss = uri.toString();
            // A plain substring test on the whole string, so the marker may appear anywhere in it,
            // including inside a query value.
            if (!sss.contains("starstar://service.starstarapp.com")) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 下载应用link转换成router
     */
    public static void appLineToRouter(Context context,String appLinkData){
        Logger.d("appLinkData"+appLinkData);
        if(appLinkData.contains("service.starstarapp.com/")){
            String[] s = appLinkData.split("service.starstarapp.com/", -1);
            parseIntentUrl(context,s[0]+s[1]);
        }
    }

    /**
     *
     * 系统指定消息设置页面
     *
     * @param context 上下文
     */
    public static void gotoPushSettingPage(Context context) {

        try {
            // API 26 and above pass the package through the platform's app-package extra; API 21
            // to 25 use the package and uid extras; API 19 opens the app details page. API 20 and
            // anything below 19 match no branch, so nothing is started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // android 8.0引导
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                context.startActivity(intent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // android 5.0-7.0
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(intent);

            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                // android 4.4
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure to start the chosen settings screen falls back to the general settings
            // screen; an exception from this fallback is not caught.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
