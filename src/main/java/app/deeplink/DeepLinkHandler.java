/*
 * Routes a link string either to an app screen, to an external app, or to the in-app web view, or
 * builds a notification Intent for it. dispatch is the entry point: app-scheme links go to
 * openInternalLink, http(s) links go to openWebLink, and two store-link kinds go straight to an
 * external URI intent. openInternalLink and buildPushIntent read the same query vocabulary: pname
 * picks the screen, and user plus type is a fallback. The first acts at once through the DMGT
 * helpers. The second only builds an Intent to PushTransActivity, with PUSH_TO_WHERE naming the
 * destination class. Every member is static and no state is shared, so calls need no order.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavatro.cyvozo.business.commercial.pay.ui.ChargeActivity;
import com.quavatro.cyvozo.business.imchat.activity.IMChatContactsActivity;
import com.quavatro.cyvozo.business.imchat.activity.IMGreetActivity;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.business.push.passthrough.PushTransActivity;
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserInfoEditActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserSettingActivity;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;
import com.quavatro.cyvozo.business.user.follow.ui.UserListActivity;
import com.quavatro.cyvozo.business.user.search.ui.SearchActivity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.mechanism.http.RequestParams;
import com.quavatro.cyvozo.mechanism.newshare.template.TemplateManager;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

import modules.base.common.kit.app.utils.ListUtils;
import app.link.SchemeChecker;
import app.login.UserSessionManager;
import app.room.model.PayloadHolder;
import app.room.util.CallbackUtils;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.sharesender.ShareSender;
import app.tracking.StartupTracker;
import app.util2.StringUtils;
import pay.presenter.PayUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

public class DeepLinkHandler {
    /**
     * Returns false for a null context or empty link, and otherwise reports whether some branch
     * took the link. App-scheme links are tested first so they never reach the http branch, and
     * their result is whatever openInternalLink returns.
     */
    public static boolean dispatch(Context context, String link, String from) {
        if (context == null || StringUtils.isEmpty(link)) {
            return false;
        }
        if (SchemeChecker.isAppSchemeUrl(link)) {
            return openInternalLink(context, link, from);
        }
        //判断是否需要打开淘宝
        if (SchemeChecker.isTaobaoUrl(link)
                && PayUtils.isPackageInstalled(context, "com.taobao.taobao")) {
            // Store links open externally only when that package is installed. If it is missing,
            // the next else-if tests are still evaluated, so an http store link ends up in the
            // in-app web view.
            DMGT.openUriIntent(context, link);
            return true;
        } else if (SchemeChecker.isTmallUrl(link)
                && PayUtils.isPackageInstalled(context, "com.taobao.taobao")) {
            DMGT.openUriIntent(context, link);
            return true;
        } else if (SchemeChecker.isHttpUrl(link)) {
            // The from value is switched on inside openWebLink, so it must be non-null here; a
            // switch on a null String throws NullPointerException.
            openWebLink(context, link, from);
            return true;
        }
        // Reached for non-empty links of any other scheme, and for uninstalled store links that
        // are not http.
        return false;
    }

    /**
     * Inserts "?" right after "<scheme>://" so Uri.parse treats the rest as a query. For example,
     * "<scheme>://pname=search" becomes "<scheme>://?pname=search". Links that already contain the
     * marker, or that have another scheme, come back unchanged. link must be non-null.
     */
    public static String addQueryMarker(String link) {
        if (link.startsWith(SchemeChecker.appScheme) && !link.contains(SchemeChecker.appScheme + "://?")) {
            link = link.replace(SchemeChecker.appScheme + "://", SchemeChecker.appScheme + "://?");
        }
        return link;
    }

    public static Intent buildPushIntent(Context context, PushModel pushModel) {
        // A null model is treated like an empty link, and both make the method return null.
        String link = pushModel != null ? pushModel.link : null;
        if (context == null || StringUtils.isEmpty(link)) {
            return null;
        }
        // Http links are wrapped in a serialized WebKitParam and returned early. Unlike the
        // branches below, this one does not call setData.
        if (SchemeChecker.isHttpUrl(link)) {
            WebKitParam params = new WebKitParam(link);
            Intent it = new Intent(context, PushTransActivity.class);
            it.putExtra("PUSH_TO_WHERE", InKeWebActivity.class.getCanonicalName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("WEBKIT_PARAMS", params);
            it.putExtras(bundle);
            it.putExtra("PUSH_MODEL", pushModel);
            return it;
        }
        if (!link.contains("//?")) {
            link = link.replaceFirst("//", "//?");
        }
        Uri uri = Uri.parse(link);
        String pName = uri.getQueryParameter("pname");
        uri.getQueryParameter("live");
        // The result is -1 when user is missing or not an int. That value decides the personalhome
        // case and the no-pname fallback.
        int userId = parseUserId(uri.getQueryParameter("user"));
        uri.getQueryParameter("record");
        uri.getQueryParameter("topic");
        parseMsgType(uri.getQueryParameter("msgtype"));
        uri.getQueryParameter("feedid");
        String tab = uri.getQueryParameter("tab");
        uri.getQueryParameter("tabKey");
        uri.getQueryParameter("feedid");
        // Stays null for an unknown pname, for "web" with a non-http url, and for "personalhome"
        // without a valid user, in which case null is returned.
        Intent intent = null;
        if (!StringUtils.isEmpty(pName)) {
            // Every case points PushTransActivity at the final screen through PUSH_TO_WHERE. The
            // main-screen cases also carry the normalized link under user_from_push. Hall cases
            // add push_to_hall with the same numbers openInternalLink passes to openMainToHall.
            switch (pName) {
                case "recommend":
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
                    intent.putExtra("user_from_push", link);
                    break;
                case "personalcenter":
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
                    intent.putExtra("user_from_push", link);
                    intent.putExtra("push_to_hall", 13);
                    break;
                case "audioroom":
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
                    intent.putExtra("user_from_push", link);
                    break;
                case "halldiscovery":
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
                    intent.putExtra("user_from_push", link);
                    intent.putExtra("push_to_hall", 21);
                    break;
                case "hallhot":
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
                    intent.putExtra("user_from_push", link);
                    intent.putExtra("push_to_hall", 4);
                    break;
                case "hallfollow":
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
                    intent.putExtra("user_from_push", link);
                    intent.putExtra("push_to_hall", 7);
                    break;
                case "hallnew":
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
                    intent.putExtra("user_from_push", link);
                    intent.putExtra("push_to_hall", 8);
                    break;
                case "charge":
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("enter_type", "uc");
                    intent.putExtra("PUSH_TO_WHERE", ChargeActivity.class.getCanonicalName());
                    break;
                case "setting":
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("PUSH_TO_WHERE", UserSettingActivity.class.getCanonicalName());
                    break;
                case "profileedit":
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("PUSH_TO_WHERE", UserInfoEditActivity.class.getCanonicalName());
                    intent.putExtra("transforImageUrlFromLocal", "");
                    intent.putExtra("from", "push");
                    break;
                case "search":
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("PUSH_TO_WHERE", SearchActivity.class.getCanonicalName());
                    intent.putExtra("keyword", "");
                    intent.putExtra("from", "push");
                    break;
                case "fans":
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("PUSH_TO_WHERE", UserListActivity.class.getCanonicalName());
                    intent.putExtra("friend_type", "type_fans");
                    // The fans and following lists use the signed-in session's uid, not the link's
                    // user parameter.
                    intent.putExtra("userid", UserSessionManager.getInstance().getUid());
                    break;
                case "following":
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("PUSH_TO_WHERE", UserListActivity.class.getCanonicalName());
                    intent.putExtra("friend_type", "type_follows");
                    intent.putExtra("userid", UserSessionManager.getInstance().getUid());
                    break;
                case "web":
                    String url = uri.getQueryParameter("url");
                    if (SchemeChecker.isHttpUrl(url)) {
                        WebKitParam params = new WebKitParam(url);
                        intent = new Intent(context, PushTransActivity.class);
                        intent.putExtra("PUSH_TO_WHERE", InKeWebActivity.class.getCanonicalName());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("WEBKIT_PARAMS", params);
                        intent.putExtras(bundle);
                        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                        // a non-Activity context such as a service. Only this case sets it.
                        if (!(context instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }
                    break;
                case "message": {
                    // A tab of exactly "2" selects the greet screen. Any other value, including a
                    // missing tab, selects the contacts screen with pv_sub "0".
                    if ("2".equals(tab)) {
                        intent = new Intent(context, PushTransActivity.class);
                        intent.putExtra("PUSH_TO_WHERE", IMGreetActivity.class.getCanonicalName());
                        intent.putExtra("pv_enter", "push");
                        break;
                    } else {
                        intent = new Intent(context, PushTransActivity.class);
                        intent.putExtra("PUSH_TO_WHERE", IMChatContactsActivity.class.getCanonicalName());
                        intent.putExtra("pv_enter", "push");
                        intent.putExtra("pv_sub", "0");
                    }
                    break;
                }
                case "personalhome":
                    // Without a parsable user, no intent is built and the method returns null.
                    if (userId != -1) {
                        intent = new Intent(context, PushTransActivity.class);
                        intent.putExtra("PUSH_TO_WHERE", OtherUserHomeActivity.class.getCanonicalName());
                        intent.putExtra("user_id", userId);
                        intent.putExtra("from_private_chat", false);
                        intent.putExtra("source_from", "push");
                    }
                    break;
            }
        } else if (userId != -1) {
            int public_type = parseType(uri.getQueryParameter("type"));
            // A type that is missing or not numeric returns null before the switch. A numeric type
            // outside 0, 1, 3, 4 and 5 leaves intent null.
            if (public_type == -1) return null;
            switch (public_type) {
                case 0:
                case 1:
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
                    intent.putExtra("user_from_push", link);
                    break;
                case 3:
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("PUSH_TO_WHERE", UserListActivity.class.getCanonicalName());
                    intent.putExtra("friend_type", "type_fans");
                    intent.putExtra("userid", UserSessionManager.getInstance().getUid());
                    break;
                case 4:
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
                    intent.putExtra("user_from_push", link);
                    intent.putExtra("push_to_hall", 4);
                    break;
                case 5:
                    intent = new Intent(context, PushTransActivity.class);
                    intent.putExtra("PUSH_TO_WHERE", OtherUserHomeActivity.class.getCanonicalName());
                    intent.putExtra("user_id", userId);
                    intent.putExtra("source_from", "push");
                    intent.putExtra("from_private_chat", false);
                    break;
            }
        } else {
            // Neither a pname nor a valid user was given, so there is nothing to open.
            return null;
        }
        if (intent != null) {
            // Attaches the model and the normalized link as the intent's data URI, so the
            // receiving activity gets the same parameters that were parsed here.
            intent.putExtra("PUSH_MODEL", pushModel);
            intent.setData(Uri.parse(link));
        }
        return intent;
    }

    public static String getQueryParam(String url, String key) {
        try {
            if (StringUtils.isEmpty(url) || StringUtils.isEmpty(key)) {
                return "";
            }
            if (!url.contains("//?")) {
                url = url.replace("//", "//?");
            }
            Uri uri = Uri.parse(url);
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps msgtype "2" to 0. Everything else becomes 1, whether empty, non-numeric or any other
     * number. For example, "1" gives 1 and "7" gives 1.
     */
    public static int parseMsgType(String msgType) {
        if (StringUtils.isEmpty(msgType)) return 1;
        try {
            int type = Integer.parseInt(msgType);
            switch (type) {
                case 1:
                    return 1;
                case 2:
                    return 0;
            }
        } catch (Exception ignored) {

        }
        return 1;
    }

    /**
     * Uses -1 as the sentinel for missing or non-numeric input, so a literal "-1" cannot be told
     * apart from a bad value.
     */
    public static int parseType(String type) {
        if (StringUtils.isEmpty(type)) return -1;
        try {
            return Integer.parseInt(type);
        } catch (Exception ignored) {
            return -1;
        }
    }

    /**
     * Values outside the int range throw NumberFormatException and so also come back as -1.
     */
    public static int parseUserId(String userId) {
        if (StringUtils.isEmpty(userId)) return -1;
        try {
            return Integer.parseInt(userId);
        } catch (Exception ignored) {
            return -1;
        }
    }

    /**
     * The marker is added only to app links whose pname cannot already be parsed.
     * "<scheme>://pname=x" has no query to Uri.parse, so it is rewritten, while
     * "<scheme>://?pname=x" is left as it is. Because && short-circuits, hasPname only ever sees
     * non-empty links from here.
     */
    public static Uri parseLinkUri(String link) {
        if (isAppLink(link) && !hasPname(link)) {
            link = addQueryMarker(link);
        }
        return Uri.parse(link);
    }

    /**
     * Only the scheme prefix is compared, so "://" is not required.
     */
    public static boolean isAppLink(String link) {
        return !TextUtils.isEmpty(link) && link.startsWith(SchemeChecker.appScheme);
    }

    /**
     * True only when the query as parsed holds a non-empty pname. Without a "?" the query is
     * absent, so this is false.
     */
    public static boolean hasPname(String link) {
        Uri uri = Uri.parse(link);
        String pname = uri.getQueryParameter("pname");
        return !TextUtils.isEmpty(pname);
    }

    /**
     * Matches the host case-insensitively, either exactly or as a subdomain. With domain
     * "example.com", "m.example.com" matches but "badexample.com" does not, because of the
     * required leading ".". Empty entries are skipped. Locale.ROOT avoids locale-specific case
     * rules such as the Turkish dotless i.
     */
    private static boolean isListedWebHost(String host, ArrayList<String> domains) {
        if (StringUtils.isEmpty(host)) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.ROOT);
        for (String domain : domains) {
            if (StringUtils.isEmpty(domain)) {
                continue;
            }
            String lowerDomain = domain.toLowerCase(Locale.ROOT);
            if (lowerHost.equals(lowerDomain) || lowerHost.endsWith("." + lowerDomain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For "ticker", the link goes into a RequestParams with new=1, and the WebKitParam gets an
     * empty url plus those params. Every other from passes the link directly. In both paths the
     * from value is stored on the params.
     */
    public static void openWebLink(Context context, String link, String from) {
        switch (from) {
            case "ticker":
                RequestParams requestParams = new RequestParams(link);
                requestParams.addParam("new", 1);
                WebKitParam params = new WebKitParam("", requestParams);
                params.setFrom(from);
                InKeWebActivity.openLink(context, params);
                break;
            default:
                WebKitParam params2 = new WebKitParam(link);
                params2.setFrom(from);
                InKeWebActivity.openLink(context, params2);
                break;
        }
    }

    /**
     * 应用内部跳转
     */
    public static boolean openInternalLink(Context context, String link, final String defaultFrom) {
        // Returns false if the link opened nothing, and true if it navigated or if it was an
        // accepted pname that does nothing here.
        if (context == null || StringUtils.isEmpty(link)) {
            return false;
        }
        // The normalized uri is used for every parameter read below, but the recommend and type
        // 0/1 paths pass the raw link on.
        final Uri uri = parseLinkUri(link);
        String pName = uri.getQueryParameter("pname");
        String from = uri.getQueryParameter("from");
        final String option = uri.getQueryParameter("option");
        // A from parameter in the link overrides the caller's defaultFrom.
        from = TextUtils.isEmpty(from) ? defaultFrom : from;
        final String live = uri.getQueryParameter("live");
        final String audioLiveId = uri.getQueryParameter("audioliveid");
        final String audioUser = uri.getQueryParameter("audiouser");
        uri.getQueryParameter("productid");
        uri.getQueryParameter("money");
        uri.getQueryParameter("num");
        uri.getQueryParameter("record");
        String user = uri.getQueryParameter("user");
        final String tabKey = uri.getQueryParameter("tab_key");
        uri.getQueryParameter("feedid");
        uri.getQueryParameter("flag");
        uri.getQueryParameter("feedId");
        // user and audiouser both go through parseUserId, so -1 means missing or invalid.
        final int userId = parseUserId(user);
        final int audioUserId = parseUserId(audioUser);
        uri.getQueryParameter("topic");
        // Only used by the privatemsg case. It is 0 for msgtype "2" and 1 otherwise.
        final int msgType = parseMsgType(uri.getQueryParameter("msgtype"));
        String tab = uri.getQueryParameter("tab");
        // Precedence is pname first, then live, then user with type. A link carrying both pname
        // and live is routed by pname.
        if (!StringUtils.isEmpty(pName)) {
            switch (pName) {
                case "recommend":
                    DMGT.openMainFromPush(context, link);
                    break;
                case "personalcenter":
                    DMGT.openMainToHall(context, 13);
                    break;
                case "audioroom":
                    // The audio room opens only when audioliveid is non-empty.
                    if (!StringUtils.isEmpty(audioLiveId)) {
                        final String finalPage = uri.getQueryParameter("finalpage");
                        int shareUid = 0;
                        try {
                            // parseInt(null) also throws NumberFormatException, so a missing
                            // share_uid leaves shareUid at 0.
                            shareUid = Integer.parseInt(uri.getQueryParameter("share_uid"));
                        } catch (NumberFormatException e) {
                        }
                        final boolean isHome = "home".equalsIgnoreCase(finalPage);
                        // from is reassigned above and so is not effectively final. These copies
                        // let the anonymous callback capture the values.
                        final String fromCopy = from;
                        final int shareUidCopy = shareUid;
                        // Navigation happens only inside the callback, and it uses the roomId that
                        // the callback delivers. audioLiveId and audioUserId are only passed to
                        // notifyIfNotEmpty.
                        CallbackUtils.notifyIfNotEmpty(new CallbackUtils.StringCallback() {
                            @Override
                            public void onString(String roomId) {
                                DMGT.gotoRoomByIdWithTag(context, roomId, FromEntityConfig.instance.fromValue(fromCopy), shareUidCopy, option);
                            }
                        }, audioLiveId, audioUserId);
                    }
                    break;
                case "wake":
                    String channel = uri.getQueryParameter("channel");
                    StartupTracker.trackStartupWithChannel(3, channel);
                    break;
                case "halldiscovery":
                    DMGT.openMainToHall(context, 21);
                    break;
                case "hallhot":
                    DMGT.openMainToHall(context, 4);
                    break;
                case "hallfollow":
                    DMGT.openMainToHall(context, 7);
                    break;
                case "hallnew":
                    DMGT.openMainToHall(context, 8);
                    break;
                case "charge":
                    //充值
                    ServiceLocator.get(ShareSender.class).sendLink(context, "uc","click_charge",option);
                    break;
                case "setting":
                    DMGT.openUserSettings(context);
                    break;
                case "profileedit":
                    DMGT.openUserInfoEdit(context, "", "uc");
                    break;
                case "search":
                    DMGT.openSearch(context, "");
                    break;
                case "fans":
                    // As in buildPushIntent, the list shown is the session user's, not the link's
                    // user.
                    DMGT.openUserList(context, "type_fans", UserSessionManager.getInstance().getUid());
                    break;
                case "following":
                    DMGT.openUserList(context, "type_follows", UserSessionManager.getInstance().getUid());
                    break;
                case "personalhome":
                    if (userId != -1) {
                        // As in the no-pname type 5 path, nothing opens when user is missing or
                        // invalid.
                        DMGT.openUserHomeFrom(context, userId, "10");
                    }
                    break;
                case "contributionlist":
                    if (userId != -1) {
                        DMGT.openGiftRank(context, userId);
                    }
                    break;
                case "message": {
                    if ("2".equals(tab)) {
                        DMGT.openIMGreet(context, "push");

                    } else {
                        DMGT.openIMChatContacts(context, "push", "0");
                    }
                    break;
                }
                case "privatemsg":
                    // msgType carries the mapped msgtype value. userId is passed as parsed and may
                    // be -1.
                    BlackManager.getInstance().gotoChatRoom(context, userId, msgType);
                    break;
                case "taxesIdentityAuthentication":// 纳税人身份认证.
                    DMGT.openUploadAuth(context);
                    break;
                case "myincome":// 我的收益
                    DMGT.openMyGain(context);
                    break;
                // This case and topicDetail, rn_favor, rn_ranklist, recent and rn all reach
                // "return true" without navigating, so dispatch reports these links as handled.
                // rn_favor and rn_ranklist fall through to recent's break.
                case "livestream":
                    break;
                case "tab":
                    DMGT.openHallWithTab(context, tabKey);
                    break;
                case "topicDetail":
                    uri.getQueryParameter("topicName");
                    uri.getQueryParameter("topicId");
                    break;
                case "webshare":
                    // Posts to the default EventBus and does nothing more here. Any effect depends
                    // on subscribers registered for PayloadHolder.
                    EventBus.getDefault().post(new PayloadHolder(null, true));
                    break;
                case "rn_favor":

                case "rn_ranklist":

                case "recent":
                    break;
                case "rn":
                    uri.getQueryParameter("moduleName");
                    break;
                case "customerservice":
                    DMGT.openCustomerService(context);
                    break;
                case "web":
                    // A non-http url opens nothing but still returns true.
                    String url = uri.getQueryParameter("url");
                    if (SchemeChecker.isHttpUrl(url)) {
                        ArrayList<String> safeWebDomains = TemplateManager.getInstance().getSafeWebDomains();
                        WebKitParam params1 = null;
                        // The one-argument WebKitParam is used only when the domain list is
                        // non-empty and the host matches it. An empty list, a host with no match,
                        // or an exception during parsing all end with the two-argument form given
                        // false.
                        if (!ListUtils.isEmpty(safeWebDomains)) {
                            try {
                                if (isListedWebHost(Uri.parse(url).getHost(), safeWebDomains)) {
                                    params1 = new WebKitParam(url);
                                }
                            } catch (Exception e) {
                                params1 = new WebKitParam(url, false);
                                e.printStackTrace();
                            }
                        }
                        if (params1 == null) {
                            params1 = new WebKitParam(url, false);
                        }
                        params1.setFrom(from);
                        InKeWebActivity.openLink(context, params1);
                    }
                    break;
                default:
                    // Unknown pname values are the only pname case that reports the link as not
                    // handled.
                    return false;
            }
            return true;
        } else if (!StringUtils.isEmpty(live)) {
            // The live parameter is used only when pname is empty, and the room opens with the
            // config's web from value.
            DMGT.gotoRoomById(context, live, FromEntityConfig.instance.getWeb());
            return true;
        } else if (userId != -1) {
            // This type table differs from buildPushIntent's: type 6 (gift rank for the link's
            // user) exists only here, and type 3 exists only there. For example, "?user=42&type=6"
            // calls openGiftRank with 42.
            int public_type = parseType(uri.getQueryParameter("type"));
            if (public_type == -1) return false;
            switch (public_type) {
                case 0:
                case 1:
                    DMGT.openMainFromPush(context, link);
                    break;
                case 4:
                    DMGT.openMainToHall(context, 4);
                    break;
                case 5:
                    DMGT.openUserHome(context, userId);
                    break;
                case 6:
                    DMGT.openGiftRank(context, userId);
                    break;
                default:
                    return false;
            }
            return true;
        }

        // No pname, no live and no valid user were given.
        return false;
    }
}
