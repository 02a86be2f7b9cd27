/*
 * Reports where audio is going: a wired headset, a connected Bluetooth audio profile, or neither,
 * as one of three int constants.
 */
package com.quavatro.cyvozo.business.audio.headset;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

/**
 * 描述: 判断耳机状态工具
 **/
public class HeadSetUtil {
    public static final int STATUS_NO_CONNECT = -1;
    public static final int STATUS_WIRED_HEAD_SET = 1;
    public static final int STATUS_BLUETOOTH = 2;


    /**
     * The wired check comes first, so with both wired and Bluetooth connected the result is
     * STATUS_WIRED_HEAD_SET (1). With no audio service or no Bluetooth adapter the result is
     * STATUS_NO_CONNECT.
     */
    public static int getHeadsetStatus(Context context) {
        AudioManager systemService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (systemService == null) {
            return STATUS_NO_CONNECT;
        }

        // 是否插着有线耳机
        if (systemService.isWiredHeadsetOn()) {
            return STATUS_WIRED_HEAD_SET;
        }
        // 是否连着无线耳机
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return STATUS_NO_CONNECT;
        }
        // If Bluetooth is switched off, control falls through to STATUS_NO_CONNECT.
        if (adapter.isEnabled()) {
            int a2dp = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
            int headset = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            int health = adapter.getProfileConnectionState(BluetoothProfile.HEALTH);

            // result only marks whether any profile is connected. For example, A2DP connected sets
            // it to STATE_CONNECTED, which is not -1, so the method returns 2.
            int result = -1;
            if (a2dp == BluetoothProfile.STATE_CONNECTED) {
                result = a2dp;
            } else if (headset == BluetoothProfile.STATE_CONNECTED) {
                result = headset;
            } else if (health == BluetoothProfile.STATE_CONNECTED) {
                result = health;
            }

            if (result != -1) {
                return STATUS_BLUETOOTH;
            }
        }
        return STATUS_NO_CONNECT;
    }

    /**
     * True for status 1 or 2 and false for -1.
     */
    public static boolean isHeadSetConnected(Context context) {
        return getHeadsetStatus(context) > -1;
    }
}
