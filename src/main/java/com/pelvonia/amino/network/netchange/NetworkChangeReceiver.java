/*
 * Listens for broadcasts but acts only on connectivity changes. On such a change it moves to the
 * main thread and refreshes the cached network type in PhoneInfoConfig. It then posts a
 * NetworkChangeEvent with the current state, shows a toast when no network is available, and
 * finally posts a NetworkStateChangeEvent. register must be called with a Context before anything
 * is received. Every other action in the filter reaches onReceive and is ignored.
 */
package com.pelvonia.amino.network.netchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.android.Networks;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.network.atom.PhoneInfoConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听网络状态的广播
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    //注册广播
    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.tencent.auth.BROWSER");
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(Intent.ACTION_SHUTDOWN);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);

        intentFilter.addAction("com.tencent.auth.BROWSER");
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);


        intentFilter.setPriority(Integer.MAX_VALUE);

        // Each call registers a new receiver instance, so calling register twice makes every
        // matching broadcast get handled twice.
        context.registerReceiver(new NetworkChangeReceiver(), intentFilter);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) return;
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The work is posted to the main looper, so the field update, the toast and both event
            // posts run there in this order, after onReceive has returned.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Updated before the events are posted, so subscribers that read networkType
                    // see the new value.
                    PhoneInfoConfig.networkType = Network.getNetworkType(context);

                    EventBus.getDefault().post(new NetworkChangeEvent(Networks.getNetworkState()));
                    if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
                        HqToastUtils.showToast("当前没有网络连接，请确保你已经打开网络");
                    }
                    EventBus.getDefault().post(new NetworkStateChangeEvent());
                }
            });


        }


    }
}
