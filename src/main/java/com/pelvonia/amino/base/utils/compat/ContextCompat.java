package com.pelvonia.amino.base.utils.compat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelvonia.amino.base.utils.GlobalContext;

/**
 * Starts activities from any context: outside an Activity the intent gets FLAG_ACTIVITY_NEW_TASK,
 * which Android requires there.
 */
public class ContextCompat {

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sends the broadcast from the application context.
     */
    public static void sendBroadcast(Intent intent) {
        GlobalContext.getAppContext().sendBroadcast(intent);
    }
}
