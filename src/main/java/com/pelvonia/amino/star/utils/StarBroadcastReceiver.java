package com.pelvonia.amino.star.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.network.atom.PhoneInfoConfig;
import com.pelvonia.amino.network.netchange.NetworkChangeEvent;
import com.pelvonia.amino.star.event.PhoneEvent;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

import org.greenrobot.eventbus.EventBus;

public class StarBroadcastReceiver extends BroadcastReceiver {

    /**
     * Constant for the system phone-state broadcast; used both to register and to match it in
     * onReceive.
     */
    public static final String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";

    /**
     * The application that the app's one receiver is registered on: StarComponent registers it at
     * create, and the other start (app.startup.AppInitializer, for a wider set of actions) then
     * finds it there.
     */
    private static Context registeredOn;

    public StarBroadcastReceiver() {
    }

    /**
     * Registers the app's receiver on the given context for outgoing calls, connectivity, phone
     * state and headset plug, unless it is registered there already.
     */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ACTION_PHONE_STATE);
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG); // 耳机监听
        // Highest priority only affects ordered broadcasts, where this receiver gets them before
        // lower-priority ones.
        filter.setPriority(Integer.MAX_VALUE);
        register(context, filter);
    }

    /**
     * Registers a receiver for the filter's actions, unless the context's application has the
     * app's receiver already, so that each broadcast is posted once: answers the receiver
     * registered, or null when there was one.
     */
    public static synchronized StarBroadcastReceiver register(Context context, IntentFilter filter) {
        if (registeredOn == context.getApplicationContext()) {
            return null;
        }
        registeredOn = context.getApplicationContext();
        StarBroadcastReceiver receiver = new StarBroadcastReceiver();
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The GrowingIO hook sees every delivery, including null or action-less intents dropped
        // just below.
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if (null == intent || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        final String action = intent.getAction();
        Logger.d("receive broadcast action:" + action);
        // Actions are mapped to a code first; any action not listed stays -1 and falls to the
        // no-op default.
        int actionType = -1;
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                actionType = 0;
                break;
            case "android.intent.action.NEW_OUTGOING_CALL"://call out
                actionType = 1;
                break;
            case ACTION_PHONE_STATE:
                actionType = 2;
                break;
            case AudioManager.ACTION_HEADSET_PLUG:
                actionType = 3;
                break;
        }
        switch (actionType) {
            case 0:
                // The shared network type is updated before the event is posted, so subscribers
                // reading it see the new value.
                PhoneInfoConfig.netType = Network.getWorkState(context);
                boolean isNetWorkAvailable = Network.isNetWorkAvailable(context);
                EventBus.getDefault().post(new NetworkChangeEvent(isNetWorkAvailable));
                if (!isNetWorkAvailable) {
                    HqToastUtils.showToast(context.getString(R.string.network_error));
                }
                Logger.d("receive broadcast action: nettype=" + PhoneInfoConfig.netType);
                break;
            case 1:
                // An outgoing call is reported like ringing or off-hook: PhoneEvent(true).
                EventBus.getDefault().post(new PhoneEvent(true));
                break;
            case 2: // handle phone event
                onReceivePhoneStateAction(intent.getStringExtra("state"));
                break;
            case 3: // headset plug state changed
                // A missing "state" extra reads as 0.
                onReceiveHeadSetAction(intent.getIntExtra("state", 0));
                break;
            default:
                break;
        }
    }

    private void onReceivePhoneStateAction(String state) {
        Logger.d("receive broadcast action: current phone state:" + state);
        // Only IDLE posts false and RINGING or OFFHOOK post true; a null or any other state posts
        // nothing.
        if (TelephonyManager.EXTRA_STATE_IDLE.equalsIgnoreCase(state)) {
            EventBus.getDefault().post(new PhoneEvent(false));
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(state) ||
                TelephonyManager.EXTRA_STATE_OFFHOOK.equalsIgnoreCase(state)) {
            EventBus.getDefault().post(new PhoneEvent(true));
        }
    }

    private void onReceiveHeadSetAction(int state) {

    }
}
