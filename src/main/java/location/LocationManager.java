/*
 * Process-wide location service on the AMap location client, reached through getInstance. init
 * must run first to set the context, options and log callback. getLocation reads the last known
 * fix synchronously with a short-lived client. requestOnceLocation queues listeners by caller name
 * and starts one single-shot request; its result is handled on the main thread, passed to every
 * queued listener and the queue is emptied. Both paths update lastLocation, which
 * requestOnceLocation reuses while it is recent.
 */
package location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;

import app.location.callback.LocationListener;
import app.net.config.NetConfig;
import app.text.callback.TextCallback;
import app.location.model.LocationInfo;
import app.permission.PermissionUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocationManager {
    private NetConfig options;
    private Context appContext;
    private AMapLocationClient amapClient;

    private TextCallback callback;
    /**
     * Keyed by caller, so a repeat request from the same caller replaces its earlier listener
     * until the next notification empties the map.
     */
    private ConcurrentHashMap<String, LocationListener> pendingListeners = new ConcurrentHashMap<>();

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    private static final LocationManager INSTANCE = new LocationManager();

    private LocationInfo cachedLocation;
    /**
     * Latest converted fix from either path; it becomes null after a failed getLocation or a null
     * request result.
     */
    private LocationInfo lastLocation;
    /**
     * Shared placeholder returned instead of null, so every such caller receives the same object.
     */
    private LocationInfo emptyLocation = new LocationInfo();
    private boolean locationEnabled = true;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * A null fix gives null; null string fields become empty strings and coordinates become
     * decimal strings, e.g. 39.9 becomes "39.9".
     */
    private LocationInfo convertLocation(AMapLocation location) {
        LocationInfo ret = null;
        if (location != null) {
            boolean foreignLocation = false;
            // country is filled only when province and city are both non-empty, e.g. locale
            // country CN, Guangdong, Shenzhen give "CN,Guangdong,Shenzhen"; otherwise it is empty.
            if (!TextUtils.isEmpty(location.getProvince()) && !TextUtils.isEmpty(location.getCity())) {
                foreignLocation = true;
            }
            ret = new LocationInfo();
            ret.timeout = location.getTime();
            ret.latitude = String.valueOf(location.getLatitude());
            ret.longitude = String.valueOf(location.getLongitude());
            ret.country = foreignLocation ? (appContext.getResources().getConfiguration().locale.getCountry() + ","
                    + location.getProvince() + "," + location.getCity()) : "";
            ret.province = nonNull(location.getProvince());
            ret.city = nonNull(location.getCity());
            ret.cityCode = nonNull(location.getCityCode());
            ret.adCode = nonNull(location.getAdCode());
            ret.originCountry = nonNull(location.getCountry());
            ret.district = nonNull(location.getDistrict());
        }
        return ret;
    }

    /**
     * Never returns null: cachedLocation first, emptyLocation when disabled or before init,
     * lastLocation or emptyLocation when hasStoragePermission fails, otherwise the client's last
     * known location.
     */
    public synchronized LocationInfo getLocation() {
        if (cachedLocation != null) {
            return cachedLocation;
        }
        if (!locationEnabled) {
            log("user denied!");
            return emptyLocation;
        }

        LocationInfo retLocation = null;

        if (appContext == null || options == null) {
            log("IKLocation has not been init!");
            return emptyLocation;
        }

        if (!PermissionUtils.hasStoragePermission(appContext)) {
            return (lastLocation == null) ? emptyLocation : lastLocation;
        }

        // The client is created per call and destroyed in the finally block, which also nulls it
        // even when onDestroy throws.
        if (amapClient == null) {
            amapClient = new AMapLocationClient(appContext);
        }

        try {
            AMapLocation location = amapClient.getLastKnownLocation();
            log("IKLocation Start GetLastKnownLocation!");
            retLocation = convertLocation(location);
            lastLocation = retLocation;
            if (retLocation == null) {
                retLocation = emptyLocation;
            }
        } catch (Throwable t) {
            // Any failure drops the stored fix and returns the placeholder.
            lastLocation = null;
            retLocation = emptyLocation;
        } finally {
            if (amapClient != null) {
                try {
                    amapClient.onDestroy();
                    log("IKLocation End GetLastKnownLocation!");
                } catch (Throwable t) {
                    log("GetLastKnownLocation Encountered A Problem : " + Log.getStackTraceString(t));
                } finally {
                    amapClient = null;
                }
            }
        }
        return retLocation;
    }

    /**
     * Runs one single-shot request at a time: configure sets the options, startLocation creates
     * the client, and the listener reports the result and calls stopLocation, which clears the
     * locating flag that requestOnceLocation checks.
     */
    public class LocationRequester {
        private volatile boolean locating = false;
        private Context context;
        private AMapLocationClient client;
        AMapLocationClientOption clientOption;
        private AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(final AMapLocation amapLocation) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (amapLocation != null) {
                                // Error code 0 means success; any other code goes to the listeners
                                // with the client's error text, and a null result becomes code
                                // 500.
                                int errCode = amapLocation.getErrorCode();
                                /**
                                 * 定位成功回调信息，设置相关消息
                                 */
                                if (errCode == 0) {
                                    LocationInfo retLocation = convertLocation(amapLocation);
                                    notifySuccess(retLocation);
                                } else {
                                    /**
                                     * 定位失败
                                     */
                                    String errInfo = amapLocation.getErrorInfo();
                                    notifyFailure(errCode, errInfo);
                                }
                            } else {
                                notifyFailure(500, "高德定位返回对象为空");
                            }
                        } finally {
                            // Runs after either notification: stores the fix, even one with a
                            // non-zero error code, and tears down the client so a new request can
                            // start.
                            lastLocation = convertLocation(amapLocation);
                            stopLocation();
                        }
                    }
                });

            }
        };

        /**
         * Reads every setting from the manager's options field: retryCount 2 selects
         * Device_Sensors, 3 selects Hight_Accuracy, any other value Battery_Saving; enableCache,
         * enableRetry and enableLog set address lookup, active Wi-Fi scan and mock mode, and
         * readTimeout the HTTP timeout.
         */
        void configure(Context context, NetConfig options) {
            this.context = context;
            this.clientOption = new AMapLocationClientOption();
            AMapLocationMode locationMode = AMapLocationMode.Battery_Saving;
            switch (LocationManager.this.options.retryCount) {
                case 2:
                    locationMode = AMapLocationMode.Device_Sensors;
                    break;
                case 3:
                    locationMode = AMapLocationMode.Hight_Accuracy;
                    break;
            }
            clientOption.setLocationMode(locationMode);
            clientOption.setNeedAddress(LocationManager.this.options.enableCache);
            clientOption.setWifiActiveScan(LocationManager.this.options.enableRetry);
            clientOption.setMockEnable(LocationManager.this.options.enableLog);
            clientOption.setOnceLocation(true);
            clientOption.setHttpTimeOut(LocationManager.this.options.readTimeout);
        }

        boolean isLocating() {
            return locating;
        }

        /**
         * locating is set before anything else so later requests queue instead of starting a
         * second client; a client left from an earlier request is destroyed first.
         */
        void startLocation() {
            locating = true;
            if (client != null) {
                try {
                    log("Last Request Location Has Not Been Destroyed!");
                    client.onDestroy();
                } catch (Throwable t) {
                    log("Last Request Location Encountered A Problem : " + Log.getStackTraceString(t));
                } finally {
                    client = null;
                }
            }
            client = new AMapLocationClient(context);
            client.setLocationOption(clientOption);
            client.setLocationListener(locationListener);
            client.startLocation();
            log("IKLocation Start Location!");
        }

        /**
         * With no client the call on null throws inside the try and is only logged; the finally
         * block still clears the client and the locating flag.
         */
        void stopLocation() {
            try {
                client.onDestroy();
                log("IKLocation End Location!");
            } catch (Throwable t) {
                log("End Location Encountered A Problem : " + Log.getStackTraceString(t));
            } finally {
                client = null;
                locating = false;
            }
        }
    }

    private LocationRequester requester;

    public boolean isGpsEnabled() {
        if (appContext == null) {
            log("IKLocation has not been init!");
            return false;
        }
        return PermissionUtils.hasLocationPermission(appContext);
    }

    public boolean isNetworkEnabled() {
        if (appContext == null) {
            log("IKLocation has not been init!");
            return false;
        }
        return PermissionUtils.hasFineLocationPermission(appContext);
    }

    /**
     * A null context throws IllegalStateException, null options fall back to a default NetConfig,
     * and a non-empty url becomes the location client's API key.
     */
    public void init(Context context,
                     NetConfig options,
                     TextCallback callback) {
        if (context == null) {
            throw new IllegalStateException("context can not be null.");
        }
        appContext = context.getApplicationContext();
        this.options = (options == null) ? new NetConfig() : options;
        if (!TextUtils.isEmpty(this.options.url)) {
            AMapLocationClient.setApiKey(this.options.url);
        }
        this.callback = callback;
    }

    /**
     * False with no stored fix or when both its coordinates are the string "200".
     */
    public boolean isLocationServiceAvailable() {
        if (lastLocation == null) {
            return false;
        }
        if (TextUtils.equals(lastLocation.latitude, "200") && TextUtils.equals(lastLocation.longitude, "200")) {
            log("isLocationServiceAvailable false");
            return false;
        }

        log("isLocationServiceAvailable true");
        return true;
    }

    /**
     * Rejects null and the exact string pairs "200"/"200" and "0.0"/"0.0".
     */
    private boolean isValidLocation(LocationInfo location) {
        if (location == null) {
            return false;
        }
        if (location.longitude.equals("200") && location.latitude.equals("200")) {
            return false;
        }

        if (location.longitude.equals("0.0") && location.latitude.equals("0.0")) {
            return false;
        }

        return true;
    }

    private void log(String msg) {
        if (callback != null) {
            callback.onText(msg);
        }
    }

    /**
     * Gives the same LocationInfo to each pending listener, then empties the map so each is called
     * once per request.
     */
    private synchronized void notifySuccess(LocationInfo info) {
        Set<String> keys = pendingListeners.keySet();
        for (String key : keys) {
            LocationListener listener = pendingListeners.get(key);
            if (listener != null) {
                listener.onLocation(info);
                log("notify " + key + " location success");
            }
        }
        pendingListeners.clear();
    }

    private synchronized void notifyFailure(int code, String msg) {
        Set<String> keys = pendingListeners.keySet();
        for (String key : keys) {
            LocationListener listener = pendingListeners.get(key);
            if (listener != null) {
                listener.onError(code, msg);
                log("notify " + key + " location failed");
            }
        }
        pendingListeners.clear();
    }

    /**
     * Answers at once from cachedLocation, fails with 503 when disabled or 502 before init, then
     * reuses a recent valid lastLocation; only otherwise is the listener queued and a request
     * started unless one is running.
     */
    public synchronized void requestOnceLocation(String caller, LocationListener listener) {
        log(caller + " requestOnceLocationUpdates");
        if (cachedLocation != null) {
            if (listener != null) {
                listener.onLocation(cachedLocation);
            }
            return;
        }

        if (!locationEnabled) {
            if (listener != null) {
                listener.onError(503, "user denied!");
            }
            return;
        }

        if (appContext == null || options == null) {
            log("IKLocation has not been init!");
            if (listener != null) {
                listener.onError(502, "IKLocation has not been init!");
            }
            return;
        }
        /**
         * 优先从缓存获取
         */
        if (isValidLocation(lastLocation)) {
            // Fix time and now are in milliseconds, e.g. a fix 3000 ms old is reused when
            // connectTimeout is 5000 but not when it is 2000; a null listener skips reuse and
            // always triggers a request.
            long now = System.currentTimeMillis();
            long timeStamp = lastLocation.timeout;
            if (listener != null && (now - timeStamp) < options.connectTimeout) {
                listener.onLocation(lastLocation);
                return;
            }
        }

        // Queued before the in-flight check so a caller arriving mid-request receives that
        // request's result.
        if (listener != null) {
            pendingListeners.put(caller, listener);
        }

        if (requester != null && requester.isLocating()) {
            //定位进行中的状态，不再重复请求
            return;
        }

        try {
            if (requester == null) {
                requester = new LocationRequester();
            }
            requester.configure(appContext, options);
            requester.startLocation();
        } catch (Throwable t) {
            //定位初始化失败
            if (requester != null) {
                requester.stopLocation();
            }
            notifyFailure(501, "高德定位SDK接口异常");
        }
    }
}
