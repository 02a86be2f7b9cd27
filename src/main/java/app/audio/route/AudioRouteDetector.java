/*
 * Classifies the current audio output as -1 when none is found, 1 for a wired headset or 2 for a
 * connected Bluetooth device. The wired check runs first, so it wins when both are present.
 * isRouteAvailable is true for 1 or 2.
 */
package app.audio.route;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

/**
 * 音频路由探测器
 */

public class AudioRouteDetector {

    /**
     * 返回 -1 普通，1 有线耳机，2 蓝牙
     */
    public static int detectRoute(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager == null) {
            return -1;
        }
        boolean wire = manager.isWiredHeadsetOn();
        if (wire) {
            return 1;
        }
        // A missing or disabled adapter gives -1 before any profile is queried.
        BluetoothAdapter bl = BluetoothAdapter.getDefaultAdapter();
        if (bl == null) {
            return -1;
        }
        if (!bl.isEnabled()) {
            return -1;
        }
        int a2dp = bl.getProfileConnectionState(BluetoothProfile.A2DP);
        int handset = bl.getProfileConnectionState(BluetoothProfile.HEADSET);
        int health = bl.getProfileConnectionState(BluetoothProfile.HEALTH);

        // Only a connected state is ever copied in, so any value other than disconnected means a
        // connection. For example, an A2DP device that is still connecting and no other profile
        // still yields -1.
        int bluetooth = BluetoothProfile.STATE_DISCONNECTED;
        if (a2dp == BluetoothProfile.STATE_CONNECTED) {
            bluetooth = a2dp;
        } else if (handset == BluetoothProfile.STATE_CONNECTED) {
            bluetooth = handset;
        } else if (health == BluetoothProfile.STATE_CONNECTED) {
            bluetooth = health;
        }
        if (bluetooth != BluetoothProfile.STATE_DISCONNECTED) {
            return 2;
        }
        return -1;
    }

    public static boolean isRouteAvailable(Context context) {
        return detectRoute(context) > -1;
    }

}
