/*
 * Follows the device sensor to set an Activity's requested orientation, but only while the system
 * auto-rotate setting is on. Two listeners share the orientation state. The auto listener applies
 * each change of quadrant. After manualToggleScreen, the manual listener only watches until the
 * device is physically turned to the orientation picked by hand, then gives control back to the
 * auto listener. start must run before manualToggleScreen, which uses the listeners without
 * creating them; stop disables both.
 */
package com.pelvonia.amino.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

public class ScreenOrientationManager {
    /**
     * The last orientation requested, by the sensor or by a manual toggle. It starts at 0, which
     * is SCREEN_ORIENTATION_LANDSCAPE, so a toggle before any sensor reading switches to portrait.
     */
    private int mAutoToggledOrientation;
    /**
     * The last orientation seen while manual mode is on; it is only compared with the manual
     * choice and never applied.
     */
    private int mManualToggledOrientation;
    private Activity mActivity;
    private OrientationEventListener mAutoToggleEventListener;
    private OrientationEventListener mManualToggleListener;

    public ScreenOrientationManager(Activity activity) {
        this.mActivity = activity;
    }

    public void start() {
        // Both listeners are created once, on the first start, and reused after a stop.
        if (null == mAutoToggleEventListener) {
            initListener();
        }
        mAutoToggleEventListener.enable();
    }

    public void stop() {
        if (null != mAutoToggleEventListener) {
            mAutoToggleEventListener.disable();
        }
        if (null != mManualToggleListener) {
            mManualToggleListener.disable();
        }
    }

    private void initListener() {
        mAutoToggleEventListener = new OrientationEventListener(mActivity) {
            public void onOrientationChanged(int orientation) {
                // Readings are ignored when the device lies flat (ORIENTATION_UNKNOWN) and
                // whenever auto-rotate is off.
                if (orientation != ORIENTATION_UNKNOWN && isRotateEnabled()) {
                    int newOrientation = convert2Orientation(orientation);
                    // setRequestedOrientation is called only when the reading moves into a
                    // different quadrant; readings within the same band change nothing.
                    if (newOrientation == mAutoToggledOrientation) {
                        return;
                    }
                    mAutoToggledOrientation = newOrientation;
                    mActivity.setRequestedOrientation(mAutoToggledOrientation);
                }
            }
        };
        mManualToggleListener = new OrientationEventListener(mActivity) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN && isRotateEnabled()) {
                    int newOrientation = convert2Orientation(orientation);
                    if (newOrientation == mManualToggledOrientation) {
                        return;
                    }
                    mManualToggledOrientation = newOrientation;
                    // Once the device physically matches the orientation picked by hand, sensor
                    // control resumes. For example, after toggling to landscape, a reading of 270
                    // maps to LANDSCAPE and switches the listeners back.
                    if (mManualToggledOrientation == mAutoToggledOrientation) {
                        mManualToggleListener.disable();
                        mAutoToggleEventListener.enable();
                    }
                }
            }
        };
    }

    /**
     * Returns the last requested orientation, not the current physical position of the device.
     */
    public int getOrientation() {
        return mAutoToggledOrientation;
    }

    public void manualToggleScreen() {
        // The auto listener is turned off first, so the sensor cannot undo the manual choice; this
        // happens even when auto-rotate is off.
        mAutoToggleEventListener.disable();
        mManualToggleListener.enable();
        int newOrientation;
        // Portrait toggles to landscape, either landscape toggles to portrait, and anything else,
        // such as reverse portrait, toggles to landscape.
        if (mAutoToggledOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (mAutoToggledOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || mAutoToggledOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        mAutoToggledOrientation = newOrientation;
        mActivity.setRequestedOrientation(mAutoToggledOrientation);
    }

    private boolean isRotateEnabled() {
        boolean enabled = false;
        try {
            // A missing setting reads as 0; only 1 counts as on, and an exception leaves rotation
            // off.
            int mode = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            if (mode == 1) {
                enabled = true;
            } else {
                enabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    private int convert2Orientation(int degree) {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Bands: 0 to 45 and above 315 give portrait, 46 to 135 reverse landscape, 136 to 225
        // reverse portrait, and 226 to 315 landscape. For example, 90 gives reverse landscape, and
        // a negative degree keeps the portrait default.
        if (degree >= 0 && degree <= 45) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degree > 315) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degree > 45 && degree <= 135) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degree > 135 && degree <= 225) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (degree > 225 && degree <= 315) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return orientation;
    }
}
