/*
 * Listens for headset plug broadcasts, forwards each plug state to an optional listener and shows
 * a toast for every change after the first. registerHeadReceiver stamps a new receiver with the
 * current time, registers it for HEADSET_PLUG and records it in the static map shared by all
 * instances. unregisterHeadReceiver clears the listener and then unregisters and removes the
 * receiver only if its time key is still in that map.
 */
package com.quavatro.cyvozo.business.audio.headset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quavatro.cyvozo.logger.IKLog;

import com.pelvonia.amino.base.ui.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class HeadsetDetectReceiver extends BroadcastReceiver {
    public long creationTime;
    /**
     * Registry keyed by creation time in milliseconds. unregisterHeadReceiver only detaches receivers found
     * here, so two registrations in the same millisecond share one key and the later one replaces
     * the earlier entry.
     */
    public static Map<Long, HeadsetDetectReceiver> receivers = new HashMap<>();
    public OnHeadSetChangedListener listener;
    /**
     * -1 means no broadcast has arrived yet, so the first one only records the state and shows no
     * toast.
     */
    public int lastState = -1;


    public HeadsetDetectReceiver(long creationTime) {
        super();
        this.creationTime = creationTime;
    }

    /**
     * Each call creates and registers a new receiver. The caller must keep the returned instance
     * to pass to unregisterHeadReceiver.
     */
    public static HeadsetDetectReceiver registerHeadReceiver(Context context, OnHeadSetChangedListener listener) {
        final Long currentTime = System.currentTimeMillis();
        final HeadsetDetectReceiver headsetDetectReceivers = new HeadsetDetectReceiver(currentTime);
        headsetDetectReceivers.setOnHeadSetChangedListener(listener);

        final IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.intent.action.HEADSET_PLUG");
        context.registerReceiver(headsetDetectReceivers, mFilter);
        // The map entry is added only after registerReceiver returns, so a receiver whose
        // registration threw is never recorded.
        receivers.put(currentTime, headsetDetectReceivers);

        return headsetDetectReceivers;
    }

    public static void unregisterHeadReceiver(Context context, HeadsetDetectReceiver receivers) {
        if (receivers == null) {
            return;
        }
        // Cleared before the map check, so even a receiver that is not in the map stops forwarding
        // states.
        receivers.setOnHeadSetChangedListener(null);
        if (HeadsetDetectReceiver.receivers.containsKey(receivers.getCreationTime())) {
            try {
                context.unregisterReceiver(receivers);
            } catch (Exception e) {
                e.printStackTrace();
                IKLog.e("HeadsetDetectReceiver", "unregisterHeadReceiver error ", new Object[0]);
            }
            // Removed even when unregisterReceiver threw, so a second call for the same receiver
            // does nothing.
            HeadsetDetectReceiver.receivers.remove(receivers.getCreationTime());
        }
    }

    public long getCreationTime() {
        return this.creationTime;
    }

    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())
                && intent.hasExtra("state")) {
            // The default 0 is never used, because the extra's presence was checked above.
            final int state = intent.getIntExtra("state", 0);
            // Trace: lastState -1 and state 1 gives no toast and lastState becomes 1; a later
            // state 0 shows the unplugged toast. Values other than 0 or 1 show no toast but still
            // reach the listener.
            if (state == 1 && lastState != -1) {
                ToastUtils.show("耳机已插入");
            } else if (state == 0 && lastState != -1) {
                ToastUtils.show("耳机已拔出");
            }
            lastState = state;
            if (this.listener != null) {
                this.listener.onHeadSetChanged(state);
            }
        }

    }

    public void setOnHeadSetChangedListener(OnHeadSetChangedListener listener) {
        this.listener = listener;
    }

}
