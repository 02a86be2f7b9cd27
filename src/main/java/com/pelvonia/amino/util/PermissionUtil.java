/*
 * Groups runtime permissions into fixed sets, checks them through InkePermission, and builds
 * Chinese prompt text that names only the permissions still missing. After a refusal,
 * showPermissionDialog shows a two-button dialog whose confirm button opens this app's system
 * settings page through openAppSettings. checkAppOp queries AppOpsManager by reflection and
 * returns a mode to compare with MODE_ALLOWED and MODE_IGNORED, or -1.
 */
package com.pelvonia.amino.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;

import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.android.AndroidVersion;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.agent.VdsAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * The tip builders rely on index order here: [0] is storage and [1] is phone, so reordering
     * this array changes which label each check appends.
     */
    public static String[] STORAGE_AND_PHONE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Index [0] is camera and [1] is audio recording, as read by getCameraAndRecordTip.
     */
    public static String[] CAMERA_AND_RECORD_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    public static String[] RECORD_AUDIO_ONLY_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO
    };

    public static String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    public static String[] RECORD_AUDIO_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO
    };

    public static String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static String[] STORAGE_AND_RECORD_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * These match AppOpsManager's MODE_ALLOWED and MODE_IGNORED values, for comparing the result
     * of checkAppOp.
     */
    public static final int MODE_ALLOWED = 0;
    public static final int MODE_IGNORED = 1;


    /**
     * Name of the AppOpsManager method that checkAppOp looks up by reflection, with parameters
     * (int, int, String).
     */
    private static final String CHECK_OP_METHOD = "checkOp";


    public static boolean isAndroidMOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Starts from the apply_for_permission string, appends a label for each missing permission,
     * then ends with "请允许". For example, storage granted and phone denied gives prefix +
     * "电话权限，请允许". If both are granted, only prefix + "请允许" remains.
     */
    public static String getStorageAndPhoneTip(Context context) {
        String tip = GlobalContext.getString(R.string.apply_for_permission);
        if (!InkePermission.hasPermission(STORAGE_AND_PHONE_PERMISSIONS[0])) {
            tip += "存储空间权限，";
        }

        if (!InkePermission.hasPermission(STORAGE_AND_PHONE_PERMISSIONS[1])) {
            tip += "电话权限，";
        }

        tip += "请允许";

        return tip;
    }

    /**
     * Same pattern as getStorageAndPhoneTip, with camera at index 0 and audio recording at index
     * 1.
     */
    public static String getCameraAndRecordTip(Context context) {
        String tip = GlobalContext.getString(R.string.apply_for_permission);
        if (!InkePermission.hasPermission(CAMERA_AND_RECORD_PERMISSIONS[0])) {
            tip += "相机权限，";
        }

        if (!InkePermission.hasPermission(CAMERA_AND_RECORD_PERMISSIONS[1])) {
            tip += "录音权限，";
        }

        tip += "请允许";
        return tip;
    }

    /**
     * Single-permission variant of the same pattern; getCameraTip below works the same way for the
     * camera.
     */
    public static String getRecordTip(Context context) {
        String tip = GlobalContext.getString(R.string.apply_for_permission);
        if (!InkePermission.hasPermission(RECORD_AUDIO_PERMISSIONS[0])) {
            tip += "录音权限，";
        }

        tip += "请允许";
        return tip;
    }

    public static String getCameraTip(Context context) {
        String tip = GlobalContext.getString(R.string.apply_for_permission);
        if (!InkePermission.hasPermission(CAMERA_PERMISSIONS[0])) {
            tip += "相机权限，";
        }

        tip += "请允许";
        return tip;
    }

    /**
     * 获取权限列表中被拒绝的权限列表
     */
    public static String[] getDeniedPermissions(Context context, String[] requestPermission) {
        // Below Android M, permissions are granted at install, and this branch returns null rather
        // than an empty array, so callers must check for null.
        if (!isAndroidMOrLater()) {
            return null;
        } else {
            // Collects denied entries in request order; a permission listed twice in the input
            // appears twice in the result.
            List<String> every = new ArrayList<String>();
            for (int i = 0; i < requestPermission.length; i++) {
                if (!InkePermission.hasPermission(requestPermission[i])) {
                    every.add(requestPermission[i]);
                }
            }

            // An empty array means every requested permission is already granted.
            String[] deniedPermissions = every.toArray(new String[every.size()]);

            for (int i = 0; i < deniedPermissions.length; i++) {
            }
            return deniedPermissions;
        }
    }

    /**
     * Opens the system details page for this app's own package, where the user can change
     * permissions by hand.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public static void showPermissionDialog(final Activity activity, String message,
                                            String confirm, final boolean isFinishActivity) {
        // The left button "取消" closes the dialog, and it may first finish the activity. The right
        // button "确定" opens the app settings and then closes the dialog.
        showTwoButtonDialog(activity, message, "取消", "确定", new AminoDialogTwoButton.OnDialogBtnClickListener() {

            @Override
            public void onLeftBtnClicked(AminoDialogTwoButton customDialogTwoButton) {
                // When isFinishActivity is true, the host activity is finished together with the
                // dialog, so the user leaves that screen.
                if (isFinishActivity) {
                    activity.finish();
                }
                customDialogTwoButton.cancel();
            }

            @Override
            public void onRightBtnClicked(AminoDialogTwoButton customDialogTwoButton) {
                PermissionUtil.openAppSettings(activity);
                customDialogTwoButton.cancel();
            }
        });
    }

    /**
     * Delegates the whole set to InkePermission.hasPermissions.
     */
    public static boolean hasStorageAndPhonePermissions() {
        return InkePermission.hasPermissions(STORAGE_AND_PHONE_PERMISSIONS);
    }

    public static boolean hasLocationPermission() {
        return InkePermission.hasPermissions(LOCATION_PERMISSIONS);
    }

    public static boolean hasStorageAndRecordPermissions() {
        return InkePermission.hasPermissions(STORAGE_AND_RECORD_PERMISSIONS);
    }

    public static int checkAppOp(int index) {
        // Below KitKat the app-ops service is not queried, and the method falls through to -1.
        if (AndroidVersion.isKitKatOrLater) {
            Object object = GlobalContext.getAppContext().getSystemService(Context.APP_OPS_SERVICE);// 得到AppOpsManager
            try {
                // Resolves checkOp(op, uid, packageName) on the runtime class of the service
                // object; index is passed through as the op code.
                Method method = object.getClass().getDeclaredMethod(CHECK_OP_METHOD, int.class, int.class, String.class);
                // Outside an incoming IPC call, Binder.getCallingUid returns this process's own
                // uid, so the check applies to this app.
                Integer result = (Integer) method.invoke(object, index, Binder.getCallingUid(),
                        GlobalContext.getAppContext().getPackageName());
                return result.intValue();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // -1 matches neither MODE_ALLOWED nor MODE_IGNORED, so callers can tell an unknown result
        // apart from a real mode.
        return -1;
    }

    private static void showTwoButtonDialog(Context context, String content, String button1,
                                            String button2, AminoDialogTwoButton.OnDialogBtnClickListener listener) {
        // With a null context nothing is shown and the listener is never called.
        if (context == null) {
            return;
        }
        AminoDialogTwoButton customDialogTwoButton = new AminoDialogTwoButton(context);
        customDialogTwoButton.initDialogAttrs(context);
        customDialogTwoButton.setContent(content);
        customDialogTwoButton.setLeftBtnText(button1);
        customDialogTwoButton.setRightBtnText(button2);
        // Touching outside does not dismiss the dialog, so the user must choose one of the two
        // buttons.
        customDialogTwoButton.setCanceledOnTouchOutside(false);
        customDialogTwoButton.setOnBtnClickListener(listener);
        try {
            // Dialog instances are shown through VdsAgent.showDialog and anything else through
            // show(); any exception while showing is printed and not rethrown.
            if (customDialogTwoButton instanceof Dialog) {
                VdsAgent.showDialog((Dialog) customDialogTwoButton);
            } else {
                customDialogTwoButton.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
