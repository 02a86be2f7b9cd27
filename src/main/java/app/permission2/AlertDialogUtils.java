package app.permission2;

import android.Manifest;

import com.quavatro.cyvozo.base.utils.permission.InkePermission;

/**
 * The permission groups that the permission tips and dialogs ask for.
 */
public class AlertDialogUtils {

    /** Storage, then device info. */
    public static final String[] storageAndInfo = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    public static final String[] recordAudio = {Manifest.permission.RECORD_AUDIO};

    /** Camera, then storage. */
    public static final String[] cameraAndStorage = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Whether the app may use the device storage.
     */
    public static boolean isEnabled() {
        return InkePermission.hasPermissions(storage);
    }
}
