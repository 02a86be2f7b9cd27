/*
 * Runs automatic event tracking as one process-wide singleton. initAutoTrack checks the config and
 * initializes the helper, monitor, tracker and network singletons. It then starts the behavior
 * monitor, a one-minute heartbeat timer, a fetch of the allowed-path list and a timer that resends
 * failed data. Monitor callbacks turn page opens and closes, clicks and foreground/background
 * switches into track models, which are passed to Trackers with each action prefixed by the biz
 * code. The fetched path list, held as regular expressions, decides which pages and clicks are
 * uploaded, and the public send and xpath methods do nothing until init has finished.
 */
package com.quavatro.cyvozo.autotrack;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.quavatro.cyvozo.mechanism.track.codegen.TrackAppClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackAppEnd;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackAppStart;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackAppViewScreenIn;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackAppViewScreenLeave;
import com.quavatro.cyvozo.autotrack.model.TrackHeartBeat;
import com.quavatro.cyvozo.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.cyvozo.base.ui.utils.XPathFinder;
import com.quavatro.cyvozo.autotrack.monitor.impl.BehaviorMonitorImpl;
import com.quavatro.cyvozo.autotrack.monitor.model.BehaviorModel;
import com.quavatro.cyvozo.autotrack.monitor.model.ClickModel;
import com.quavatro.cyvozo.autotrack.monitor.model.PageModel;
import com.quavatro.cyvozo.autotrack.monitor.utils.ActivityHelper;
import com.quavatro.cyvozo.autotrack.network.NetworkManager;
import com.quavatro.cyvozo.autotrack.track.Trackers;
import com.quavatro.cyvozo.autotrack.utils.AutoTrackLogger;
import com.quavatro.cyvozo.tracker.TrackerAtomManager;

import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoTrackManager {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final AutoTrackManager sInstance = new AutoTrackManager();
    /**
     * Regex patterns from the remote config. Null means no list has arrived yet and everything is
     * uploaded, while an empty set blocks every page and click upload.
     */
    private HashSet<String> mAutoTracks;

    /**
     * Set only at the very end of a successful initAutoTrack. It is volatile because refresh, send
     * and xpath calls read it outside the lock.
     */
    private volatile boolean initFlag = false;
    private Timer mHeartBeatTimer;

    /**
     * Kept even when init aborts on a bad config, so refreshAutoTrackConfig can retry with it.
     */
    private volatile Context mContext;
    private String mBiz = "";
    private AutoTrackConfig mAutoTrackConfig;
    private BehaviorMonitor mBehaviorMonitor;

    /**
     * The last uid for which a change heartbeat was sent. Because it starts empty, the first
     * refresh carrying a non-empty uid triggers one.
     */
    private String mUid = "";

    private AutoTrackManager() {
    }

    public static AutoTrackManager getInstance() {
        return sInstance;
    }

    public AutoTrackConfig getAutoTrackConfig() {
        return mAutoTrackConfig;
    }

    public Context getContext() {
        return mContext;
    }

    public BehaviorMonitor getBehaviorMonitor() {
        return mBehaviorMonitor;
    }

    /**
     * Synchronized so two concurrent calls cannot both pass the initFlag check. Null arguments and
     * repeat calls are ignored. An empty uploadUrl or a negative retryInterval aborts after the
     * context and config are stored, leaving initFlag false.
     */
    public synchronized void initAutoTrack(Context context, AutoTrackConfig config) {

        if (context == null || config == null) {
            return;
        }

        if (initFlag) {
            AutoTrackLogger.e("AutoTrack already inited!");
            return;
        }

        // The application context avoids holding an Activity for the singleton's whole lifetime.
        mContext = context.getApplicationContext();

        this.mAutoTrackConfig = config;
        AutoTrackLogger.i("init config : " + config.toString());

        if (TextUtils.isEmpty(mAutoTrackConfig.uploadUrl)) {
            AutoTrackLogger.e("upload url need to init");
            return;
        }
        // Copied into a static field of AutoTrackConstants, so it applies process-wide.
        AutoTrackConstants.AUTO_TRACK_UPLOAD_URL = mAutoTrackConfig.uploadUrl;

        if (mAutoTrackConfig.retryInterval < 0) {
            AutoTrackLogger.e("retryInterval < 0");
            return;
        }
        mBiz = mAutoTrackConfig.biz;
        // 记录调试开关
        AutoTrackConstants.isDebug = mAutoTrackConfig.debuggable;

        ActivityHelper.getInstance().init(mContext);
        mBehaviorMonitor = new BehaviorMonitorImpl();
        TrackerAtomManager.getInstance().init(mContext);

        // A supplied OkHttpClient takes priority; otherwise the network layer is initialized from
        // the context.
        if (mAutoTrackConfig.httpClient == null) {
            NetworkManager.getInstance().init(mContext);
        } else {
            NetworkManager.getInstance().init(mAutoTrackConfig.httpClient);
        }

        Trackers.init(mContext);

        // startHeartBeat returns early when initFlag is true, so the flag must be set only after
        // these calls.
        startBehaviorMonitor();
        startHeartBeat();
        startBehaviorConfig();
        startFailTrackCheck();

        initFlag = true;
    }

    /**
     * 刷新自动埋点配置
     */
    public void refreshAutoTrackConfig(AutoTrackConfig autoTrackConfig) {

        // Replaces the stored config without taking the init lock. If an earlier init never
        // completed and a context is known, this retries initAutoTrack with the new config, which
        // returns at once when that config is null.
        this.mAutoTrackConfig = autoTrackConfig;
        AutoTrackLogger.i("refresh config : " + autoTrackConfig);

        if (!initFlag && mContext != null) {
            initAutoTrack(mContext, mAutoTrackConfig);
        }

        if (initFlag && autoTrackConfig != null) {
            String uid = autoTrackConfig.uid;
            // TextUtils.equals treats two nulls as equal, so a heartbeat is sent only on a real
            // change. For example, going from "" to "u1" sends one, and mUid then becomes "u1".
            if (!TextUtils.equals(mUid, uid)) {
                //UID变化要上报一次心跳包
                TrackHeartBeat heartBeat = new TrackHeartBeat();
                heartBeat.time = String.valueOf(System.currentTimeMillis());
                // With biz "shop" the action is "shop_app_heartbeat"; with an empty biz it is just
                // "app_heartbeat".
                Trackers.sendAutoTrackData(heartBeat,
                        (TextUtils.isEmpty(mBiz) ? "" : mBiz + "_") +
                                "app_heartbeat", "batch");
                mUid = uid;
            }
        }
    }

    /**
     * Decides whether a page name or click path is uploaded. It returns true when no path list has
     * been fetched, false when the list is empty, and otherwise true if any pattern matches the
     * whole string.
     */
    private boolean autoTrackUpload(String xpath) {

        if (mAutoTracks != null) {
            if (mAutoTracks.isEmpty()) {
                return false;
            }

            for (String value : mAutoTracks) {
                if (matchViewOrPage(value, xpath)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Compiles the pattern on every call and requires a whole-string match, so "Main.*" matches
     * "MainActivity" but "Main" does not. An empty or null target never matches, and an invalid
     * pattern makes Pattern.compile throw PatternSyntaxException.
     */
    private boolean matchViewOrPage(String pattern, String viewOrPage) {

        if (TextUtils.isEmpty(viewOrPage)) {
            return false;
        }
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(viewOrPage);
        return m.matches();
    }

    /**
     * 获取View的xpath
     */
    public String getXpath(View view) {
        // Returns an empty string until init completes, instead of delegating to XPathFinder.
        if (!initFlag) {
            AutoTrackLogger.e("you should init AtuoTrack first!");
            return "";
        }

        return XPathFinder.getXpath(view);
    }


    /**
     * Encodes the string's bytes, taken in the platform default charset, as single-line Base64;
     * NO_WRAP adds no line breaks.
     */
    private String paramBase64(String strParams) {

        String params = "";
        byte[] bytes = strParams.getBytes();
        params = Base64.encodeToString(bytes, Base64.NO_WRAP);
        return params;
    }

    /**
     * Builds JSON from appid, uid and the current page's name and start time, and returns it
     * Base64-encoded. Page "unknown" and time "0" are used when no monitor or page is available,
     * and an empty string is returned when no config is stored.
     */
    public String getSourceInfo() {

        if (mAutoTrackConfig == null) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        String strParams = "";

        try {
            jsonObject.put("appid", mAutoTrackConfig.appid);
            jsonObject.put("uid", mAutoTrackConfig.uid);

            if (mBehaviorMonitor != null) {
                PageModel pageModel = mBehaviorMonitor.getPageInfo();
                if (pageModel != null) {
                    jsonObject.put("page", pageModel.pageName);
                    jsonObject.put("time", String.valueOf(pageModel.startTime));
                } else {
                    jsonObject.put("page", "unknown");
                    jsonObject.put("time", "0");
                }
            } else {
                jsonObject.put("page", "unknown");
                jsonObject.put("time", "0");
            }
            strParams = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AutoTrackLogger.i("source_info : " + strParams);
        return paramBase64(strParams);
    }

    /**
     * Entry point for custom events; each event is dropped with an error log until init completes.
     */
    public void sendTrackData(Object trackModel, String action, String usage) {

        if (!initFlag) {
            AutoTrackLogger.e("you should init AtuoTrack first!");
            return;
        }

        Trackers.sendAutoTrackData(trackModel, action, usage);
    }

    /**
     * The heartbeat carries only the current time in milliseconds, as a string.
     */
    private void sendHeartBeat() {

        TrackHeartBeat heartBeat = new TrackHeartBeat();
        heartBeat.time = String.valueOf(System.currentTimeMillis());
        Trackers.sendAutoTrackData(heartBeat, (TextUtils.isEmpty(mBiz) ? "" : mBiz + "_") +
                "app_heartbeat", "batch");
    }

    /**
     * Schedules the first heartbeat at once and then every 60 * 1000 = 60000 ms, on the Timer's
     * own background thread.
     */
    private void startHeartBeat() {

        if (initFlag) {
            AutoTrackLogger.e("HeartBeat already started!");
            return;
        }
        mHeartBeatTimer = new Timer();
        mHeartBeatTimer.schedule(new TimerTask() {
            @Override public void run() {
                sendHeartBeat();
            }
        }, 0, 60 * 1000);
    }

    /**
     * Asks Trackers for the path list. The callback replaces mAutoTracks with a fresh set rather
     * than changing the old one, and a null result keeps the previous set.
     */
    private void startBehaviorConfig() {

        AutoTrackLogger.i("startBehaviorConfig");
        Trackers.getAutoTrackConfig(new Trackers.AutoTrackConfigChangeListener() {

            @Override public void onConfigChange(List<String> result) {

                if (result != null) {
                    mAutoTracks = new HashSet<>();
                    for (String value : result) {
                        mAutoTracks.add(value);
                        AutoTrackLogger.d("add path " + value);
                    }
                }
            }
        });
    }

    private void startBehaviorMonitor() {

        if (mBehaviorMonitor == null) {
            AutoTrackLogger.e("BehaviorMonitor has not been inited!");
        } else {
            AutoTrackLogger.i("startBehaviorMonitor");
        }

        // mBiz is only assigned during init, so this prefix is fixed for the monitor's lifetime;
        // for example, biz "shop" gives "shop_" and an empty biz gives no prefix.
        final String biz = TextUtils.isEmpty(mBiz) ? "" : mBiz + "_";
        mBehaviorMonitor.startMonitor(new BehaviorMonitor.BehaviorListener() {
            @Override public void onBehaviorChange(BehaviorModel behaviorModel) {
            }
        }, new BehaviorMonitor.PageOpenListener() {
            @Override public void onPageOpenEvent(PageModel pageModel, PageModel referPageModel) {

                if (AutoTrackManager.getInstance().autoTrackUpload(pageModel.pageName)) {
                    TrackAppViewScreenIn trackData = new TrackAppViewScreenIn();

                    if (pageModel != null) {
                        AutoTrackLogger.d("open page name : " + pageModel.pageName);
                        AutoTrackLogger.d("open page time : " + pageModel.startTime);
                        trackData.screen_name = pageModel.pageName;
                        trackData.screen_time = String.valueOf(pageModel.startTime);
                    } else {
                        AutoTrackLogger.e("impossible");
                        trackData.screen_name = "unknown";
                        trackData.screen_time = "0";
                    }

                    // A missing referrer is reported as "Launcher" with time "0".
                    if (referPageModel != null) {
                        AutoTrackLogger.d("refer page name : " + referPageModel.pageName);
                        AutoTrackLogger.d("refer page time : " + referPageModel.startTime);
                        trackData.last_screen_name = referPageModel.pageName;
                        trackData.last_screen_time = String.valueOf(referPageModel.startTime);
                    } else {
                        AutoTrackLogger.d("refer page name : " + "Launcher");
                        AutoTrackLogger.d("refer page time : " + "unknown");
                        trackData.last_screen_name = "Launcher";
                        trackData.last_screen_time = "0";
                    }
                    Trackers.sendAutoTrackData(trackData, biz + "app_view_screen_in",
                            "batch");
                }
            }
        }, new BehaviorMonitor.PageCloseListener() {
            @Override public void onPageCloseEvent(PageModel pageModel) {
                if (pageModel != null && AutoTrackManager.getInstance()
                        .autoTrackUpload(pageModel.pageName)) {
                    TrackAppViewScreenLeave trackData = new TrackAppViewScreenLeave();
                    trackData.screen_name = pageModel.pageName;
                    // The page's end time is sent as the leave time; the stay time is only logged.
                    trackData.leave_screen_time = String.valueOf(pageModel.endTime);
                    AutoTrackLogger.d("close page name : " + pageModel.pageName);
                    AutoTrackLogger.d("close page time : " + pageModel.endTime);
                    AutoTrackLogger.d("stay page time : " + pageModel.stayTime);
                    Trackers.sendAutoTrackData(trackData, biz + "app_view_screen_leave",
                            "batch");
                }
            }
        }, new BehaviorMonitor.ClickEventListener() {
            @Override public void onClickEvent(ClickModel clickModel, int i) {

                AutoTrackLogger.d("user click time : " + clickModel.clickTime);
                AutoTrackLogger.d("user click view : " + clickModel.simplePath);

                // Filtered on the click's simplePath, which is also sent as the xpath, while the
                // screen name comes from the monitor's current page.
                if (AutoTrackManager.getInstance().autoTrackUpload(clickModel.simplePath)) {
                    TrackAppClick trackData = new TrackAppClick();
                    PageModel pageInfo = mBehaviorMonitor.getPageInfo();
                    trackData.screen_name = pageInfo != null ? pageInfo.pageName : "unknown";
                    trackData.xpath = clickModel.simplePath;
                    trackData.key_id = "";
                    // The fourth argument is true only when no config is stored or retryInterval
                    // is zero or less.
                    if (mAutoTrackConfig == null || mAutoTrackConfig.retryInterval <= 0) {
                        Trackers.sendAutoTrackData(trackData, biz + "app_click",
                                "batch", true);
                    } else {
                        Trackers.sendAutoTrackData(trackData, biz + "app_click",
                                "batch", false);
                    }
                }
            }
        }, new BehaviorMonitor.AppBackgroundListener() {
            @Override public void onAppBackground(boolean b) {
                // true means the app went to the background (app_end), and false means it came
                // back to the foreground (app_start). A heartbeat follows either switch.
                if (b) {
                    AutoTrackLogger.d("onAppBackground");
                    TrackAppEnd trackData = new TrackAppEnd();
                    trackData.end_time = String.valueOf(System.currentTimeMillis());
                    Trackers.sendAutoTrackData(trackData, biz + "app_end",
                            "batch");
                } else {
                    AutoTrackLogger.d("onAppForeground");

                    TrackAppStart trackData = new TrackAppStart();
                    trackData.start_time = String.valueOf(System.currentTimeMillis());
                    Trackers.sendAutoTrackData(trackData, biz + "app_start",
                            "batch");
                }

                sendHeartBeat();
            }
        });
    }

    /**
     * Resends failed data from the moment init runs, then every retryInterval seconds (30 gives
     * 30000 ms), or every DEFAULT_RETRY_INTERVAL seconds when retryInterval is zero or less. This
     * Timer is not kept in any field.
     */
    private void startFailTrackCheck() {

        AutoTrackLogger.i("startFailTrackCheck");
        Timer failTrackTimer = new Timer();
        failTrackTimer.schedule(new TimerTask() {
            @Override public void run() {
                Trackers.sendFailedAutoTrackData();
            }
        }, 0, (mAutoTrackConfig != null && mAutoTrackConfig.retryInterval > 0 ?
                mAutoTrackConfig.retryInterval :
                AutoTrackConstants.DEFAULT_RETRY_INTERVAL) * 1000);
    }
}
