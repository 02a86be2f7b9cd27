package app.permission2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.audio.permission.PermissionUtil;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.ixvivo.starstar.R;

/**
 * The permission groups that the permission tips and dialogs ask for.
 */
public class AlertDialogUtils {

    /** Storage, then device info. */
    public static final String[] storageAndInfo = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    public static final String[] recordAudio = {Manifest.permission.RECORD_AUDIO};

    public static final String[] AUDIO_PERMISSIONS = recordAudio;

    /** Camera, then storage. */
    public static final String[] cameraAndStorage = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] LOCATION_PERMISSIONS = locationPermissions;

    /**
     * The tip for the start permissions (storage, phone) still missing.
     */
    public static String getPermissionTip(Context context) {
        return PermissionUtil.getStartDialogContent(context);
    }

    /**
     * The message with a cancel button, which also finishes the activity when finishActivity is
     * true, and a button that opens the app's settings page; the same dialog under each name.
     */
    public static void showPermissionDialog(Activity activity, String message, String cancel, boolean finishActivity) {
        PermissionUtil.gotoSetPermission(activity, message, cancel, finishActivity);
    }

    public static void showDialog(Activity activity, String message, String cancel, boolean finishActivity) {
        showPermissionDialog(activity, message, cancel, finishActivity);
    }

    public static void showSettingDialog(Activity activity, String message, String cancel, boolean finishActivity) {
        showPermissionDialog(activity, message, cancel, finishActivity);
    }

    /**
     * Whether the app may use the device storage.
     */
    public static boolean isEnabled() {
        return InkePermission.hasPermissions(storage);
    }

    /**
     * Those of the permissions that the app does not hold yet.
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * The denied-permission tip: its right button opens the app's settings page, its left button
     * cancels and also finishes the activity when finishActivity is true.
     */
    public static void show(Activity activity, String tip, String cancel, boolean finishActivity) {
        PermissionUtil.gotoSetPermission(activity, tip, cancel, finishActivity);
    }

    public static final String[] cameraPermissions = {Manifest.permission.CAMERA};

    public static final String[] microphonePermissions = {Manifest.permission.RECORD_AUDIO};

    public static final String[] storagePermissions = storage;

    public static final String[] STORAGE_PERMISSIONS = storagePermissions;

    public static final String[] CAMERA_PERMISSIONS = cameraPermissions;

    /**
     * The tip for a denied camera permission.
     */
    public static String cameraRationale(Activity activity) {
        return PermissionUtil.getStartPhotoContent(activity);
    }

    /**
     * The tip for a denied microphone permission.
     */
    public static String microphoneRationale(Activity activity) {
        return PermissionUtil.getStartAudioContent(activity);
    }

    /**
     * The tip for a denied storage permission.
     */
    public static String storageRationale(Activity activity) {
        String msg = GlobalContext.getString(R.string.apply_for_permission);
        if (!InkePermission.hasPermissions(storagePermissions[0])) {
            msg = msg + "存储空间权限，";
        }
        return msg + "请允许";
    }

    /** Camera, then microphone. */
    public static final String[] CAMERA_AUDIO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Whether the app holds the whole location group.
     */
    public static boolean hasLocationPermission() {
        return InkePermission.hasPermissions(LOCATION_PERMISSIONS);
    }

    /**
     * The tip for the camera and microphone permissions still missing.
     */
    public static String getCameraAudioTip(Activity activity) {
        return PermissionUtil.getStartVideoContent(activity);
    }
}
