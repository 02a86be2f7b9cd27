/*
 * Holds the process-wide set of common request parameters and renders it as a fresh map, a URL
 * query string or a JSON object. Client values enter through an Editor, which buffers them and
 * copies them into the shared AtomModel on apply(). The user id, session token, device facts and
 * connection are read anew on every getAtomParams call. init must run once with a context to load
 * the stored smid; until then smid stays empty and connection() uses the app context from
 * GlobalContext.
 */
package com.pelvonia.amino.network.atom;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.util.storage.StarPrefUtil;

import org.json.JSONObject;

import app.login.UserSessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The common ("atom") parameters every request carries: the user (uid, sid) from UserManager
 * (the other version's session's until its user is fetched) and the stored access token, the
 * client (cv, lc, cc, ...) as the start path sets it through {@link #edit()}, and the device
 * from PhoneInfoConfig. Each call reads the current values.
 */
public class AtomManager {

    /** Told when the anti-fraud device id (smid) or the advertising id (oaid) becomes known. */
    public interface IdListener {
        void onSmid(String smid);

        void onOaid(String oaid);
    }

    private static final String PREFS = "atom_sp";
    private static final String KEY_SMID = "smid";

    /**
     * Eagerly created single instance; its model and listeners are shared by every caller.
     */
    private static final AtomManager INSTANCE = new AtomManager();

    private final AtomModel model = new AtomModel();
    /**
     * Copy-on-write, so listeners can be registered and removed from several threads without a
     * lock.
     */
    private final List<IdListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;

    private AtomManager() {
    }

    public static AtomManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed, so holding it for the life of
        // the process doesn't pin an Activity.
        this.context = context.getApplicationContext();
        // Restores the smid saved under KEY_SMID in the private atom_sp preferences; when none is
        // stored it is the empty string.
        model.smid = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SMID, "");
    }

    public AtomModel getModel() {
        return model;
    }

    public Editor edit() {
        return new Editor();
    }

    public void addListener(IdListener listener) {
        // The contains check keeps a listener from being registered twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IdListener listener) {
        listeners.remove(listener);
    }

    public String getDevi() {
        return PhoneInfoConfig.devi;
    }

    public String getOaid() {
        return PhoneInfoConfig.oaid;
    }

    public String getSmId() {
        return model.smid;
    }

    public String getUa() {
        // Falls back to manufacturer and model joined with no separator while PhoneInfoConfig has
        // no user agent.
        return TextUtils.isEmpty(PhoneInfoConfig.userAgent) ? Build.MANUFACTURER + Build.MODEL : PhoneInfoConfig.userAgent;
    }

    /** The key the room broadcast connection is opened with: the user's session. */
    public String getAminoKey() {
        return session();
    }

    /** The common parameters, in a fresh map the caller may change. */
    public Map<String, String> getAtomParams() {
        // The LinkedHashMap keeps this insertion order, which getAtom reproduces in the query
        // string.
        Map<String, String> params = new LinkedHashMap<>();
        int uid = UserManager.getInstance().getUid();
        // A UserManager uid of 0 means no user yet, so the uid from UserSessionManager is sent
        // instead.
        params.put("uid", String.valueOf(uid != 0 ? uid : UserSessionManager.getInstance().getUid()));
        params.put("sid", session());
        params.put("cv", model.clientVersion);
        params.put("lc", model.licenceId);
        params.put("cc", model.channelId);
        params.put("aid", model.adCode);
        params.put("client_tag", model.clientTag);
        params.put("platform", model.platform);
        params.put("build", model.build);
        params.put("sdkver", model.sdkVersion);
        params.put("source_info", model.sourceInfo);
        params.put("ua", getUa());
        params.put("devi", PhoneInfoConfig.devi);
        params.put("imei", PhoneInfoConfig.imei);
        params.put("imsi", PhoneInfoConfig.imsi);
        params.put("icc", PhoneInfoConfig.iccid);
        params.put("oaid", PhoneInfoConfig.oaid);
        params.put("smid", model.smid);
        params.put("conn", connection());
        // The SDK level, for example "android_29" on API 29.
        params.put("osversion", "android_" + Build.VERSION.SDK_INT);
        // Locale.toString joins language and country with an underscore, such as "en_US".
        params.put("lang", Locale.getDefault().toString());
        return params;
    }

    public Map<String, String> getAtomParamsMap() {
        return getAtomParams();
    }

    /** "uid=..&sid=..", the parameters URL-encoded. */
    public String getAtom() {
        return getAtom(false);
    }

    /** As getAtom(), with a leading '?' when withQuestionMark. */
    public String getAtom(boolean withQuestionMark) {
        StringBuilder sb = new StringBuilder(withQuestionMark ? "?" : "");
        for (Map.Entry<String, String> entry : getAtomParams().entrySet()) {
            // A separator goes in front of every pair but the first. The builder starts empty or
            // holding just "?", so with the mark, after "?uid=7" its length 6 exceeds 1 and the
            // next pair gets '&', giving "?uid=7&sid=...".
            if (sb.length() > (withQuestionMark ? 1 : 0)) {
                sb.append('&');
            }
            // Only values are encoded and keys are written as they are; this holds because every
            // key put in getAtomParams is plain ASCII letters and underscores.
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /** "?uid=..&sid=..", to append to a URL without a query. */
    public String getAtomQuery() {
        return getAtom(true);
    }

    public String getCommonParams() {
        return getAtom(false);
    }

    public JSONObject getAtomInJson() {
        return new JSONObject(getAtomParams());
    }

    private String session() {
        // A null token becomes the empty string, so sid and the broadcast key are never null.
        String token = StarPrefUtil.getAccessToken();
        return token == null ? "" : token;
    }

    private String connection() {
        // Falls back to the app context when init hasn't run yet.
        Context c = context != null ? context : GlobalContext.getAppContext();
        int state = Network.getWorkState(c);
        // STATE_WIFI, which also covers ethernet, WiMAX and bluetooth, gives "wifi"; STATE_NONE
        // gives ""; both mobile codes (4 and 5) give "mobile".
        return state == Network.STATE_WIFI ? "wifi" : state == Network.STATE_NONE ? "" : "mobile";
    }

    private static String encode(String value) {
        try {
            // Null becomes empty. URLEncoder uses form encoding, so a space is sent as '+', and
            // '&' or '=' inside a value become %26 or %3D.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** The client values the start path sets (AtomStats) and the device ids. */
    public static class AtomModel {
        /**
         * The fields are volatile, so values written by Editor.apply on one thread are seen by
         * request threads without a lock. Each field is still written separately in apply.
         */
        volatile String licenceId = "";
        volatile String clientVersion = "";
        volatile String adCode = "";
        volatile String uid = "";
        volatile String session = "";
        volatile String clientTag = "";
        volatile String sdkVersion = "";
        volatile String channelId = "";
        volatile String platform = "";
        volatile String build = "";
        volatile String sourceInfo = "";
        volatile String u = "";
        volatile String w = "";
        volatile String smid = "";

        public String getSmid() {
            return smid;
        }

        public String getDeviceId() {
            return PhoneInfoConfig.devi;
        }

        public String getAppKey() {
            return licenceId;
        }

        public String getChannelId() {
            return channelId;
        }

        /**
         * Builds a read-only snapshot from a fresh getAtomParams map, going through the singleton
         * rather than reading this model directly.
         */
        public HttpParams getHttpParams() {
            return new HttpParams(getInstance().getAtomParams());
        }

        public Map<String, String> getExtraParams() {
            return getInstance().getAtomParams();
        }
    }

    /** Sets client values; apply() makes them current together. */
    public class Editor {
        /**
         * Buffers the values by parameter key until apply; calling a setter twice keeps its last
         * value.
         */
        private final Map<String, String> values = new LinkedHashMap<>();

        public Editor setLicenceId(String licenceId) {
            values.put("lc", licenceId);
            return this;
        }

        public Editor setClientVersion(String clientVersion) {
            values.put("cv", clientVersion);
            return this;
        }

        public Editor setAdCode(String adCode) {
            values.put("aid", adCode);
            return this;
        }

        public Editor setUser(String uid, String session) {
            values.put("uid", uid);
            values.put("sid", session);
            return this;
        }

        public Editor setClientTag(String clientTag) {
            values.put("client_tag", clientTag);
            return this;
        }

        public Editor setSdkVersion(String sdkVersion) {
            values.put("sdkver", sdkVersion);
            return this;
        }

        public Editor setChannelId(String channelId) {
            values.put("cc", channelId);
            return this;
        }

        public Editor setPlatform(String platform) {
            values.put("platform", platform);
            return this;
        }

        public Editor setBuild(String build) {
            values.put("build", build);
            return this;
        }

        public Editor setSourceInfo(String sourceInfo) {
            values.put("source_info", sourceInfo);
            return this;
        }

        /** A value whose parameter the callers don't name; kept, not sent. */
        public Editor u(String value) {
            values.put("u", value);
            return this;
        }

        /** A value whose parameter the callers don't name; kept, not sent. */
        public Editor w(String value) {
            values.put("w", value);
            return this;
        }

        /**
         * Copies the buffered values in the order they were set and turns null into "" so the
         * model's fields stay non-null. Keys that were not set leave their fields as they were. An
         * Editor keeps its values after apply and can be applied again.
         */
        public void apply() {
            for (Map.Entry<String, String> e : values.entrySet()) {
                String v = e.getValue() == null ? "" : e.getValue();
                switch (e.getKey()) {
                    case "lc": model.licenceId = v; break;
                    case "cv": model.clientVersion = v; break;
                    case "aid": model.adCode = v; break;
                    case "uid": model.uid = v; break;
                    case "sid": model.session = v; break;
                    case "client_tag": model.clientTag = v; break;
                    case "sdkver": model.sdkVersion = v; break;
                    case "cc": model.channelId = v; break;
                    case "platform": model.platform = v; break;
                    case "build": model.build = v; break;
                    case "source_info": model.sourceInfo = v; break;
                    case "u": model.u = v; break;
                    case "w": model.w = v; break;
                    default: break;
                }
            }
        }
    }
}
