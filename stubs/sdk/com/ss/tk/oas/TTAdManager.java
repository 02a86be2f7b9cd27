// Stand-in for the ad SDK com.ss.tk.oas (not served; an ad service): the ad entry point.
package com.ss.tk.oas;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
