// Stand-in for the ad SDK com.ss.tk.oas (not served; an ad service): its log.
package com.ss.tk.oas.h;

import android.util.Log;

public final class q {

    private q() {
    }

    public static void c(String tag, String message) {
        Log.i(tag, message);
    }
}
