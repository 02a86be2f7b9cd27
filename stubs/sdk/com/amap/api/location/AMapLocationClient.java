// Stand-in for the AMap location SDK (not served): its location service cannot be reached, so there is no last known
// location (null) and a started location reports ERROR_CODE_FAILURE_LOCATION to the listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public static void setApiKey(String apiKey) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public AMapLocation getLastKnownLocation() {
        return null;
    }

    public void startLocation() {
        AMapLocationListener target = listener;
        if (target == null) return;
        AMapLocation failure = new AMapLocation("amap");
        failure.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        failure.setErrorInfo("location service is not available");
        mainHandler.post(() -> target.onLocationChanged(failure));
    }

    public void onDestroy() {
        listener = null;
    }
}
