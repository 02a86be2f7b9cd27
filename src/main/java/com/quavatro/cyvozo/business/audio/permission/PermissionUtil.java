/*
 * Static helpers for runtime permissions. They keep permission groups as arrays, build prompt text
 * naming only missing permissions, and filter a list down to the permissions still needed. Other
 * helpers show a dialog that leads to the app's settings page and check an app-op through
 * reflection. Each prompt starts from a string resource, appends one Chinese label per missing
 * permission and ends with a fixed request phrase.
 */
package com.quavatro.cyvozo.business.audio.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.pelvonia.amino.base.utils.compat.ContextCompat;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.android.AndroidVersion;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * The prompt builders read these arrays by index; startPerms[0] is labelled as storage and [1]
     * as phone. Reordering any array changes which label is shown.
     */
    public static String[] startPerms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    public static String[] videoPerms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static String[] audioPerms = {Manifest.permission.RECORD_AUDIO};
    public static String[] photoPerms = {Manifest.permission.CAMERA};
    public static String[] audioRecordPerms = {Manifest.permission.RECORD_AUDIO};
    public static String[] fineLocationPerms = {};
    public static String[] liveRecordPerms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * True from API 23 (M), where permissions are granted at run time.
     */
    public static boolean isAndroidM() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * If storage and phone are both missing, the text is the resource string, then the storage
     * label, then the phone label, then the closing phrase. If both are granted, only the resource
     * string and the closing phrase remain.
     */
    public static String getStartDialogContent(Context context) {
        String msg = GlobalContext.getString(R.string.apply_for_permission);
        if (!InkePermission.hasPermissions(startPerms[0])) {
            msg = msg + "存储空间权限，";
        }
        if (!InkePermission.hasPermissions(startPerms[1])) {
            msg = msg + "电话权限，";
        }
        msg = msg + "请允许";
        return msg;
    }

    public static String getStartVideoContent(Context context) {
        String msg = GlobalContext.getString(R.string.apply_for_permission);
        if (!InkePermission.hasPermissions(videoPerms[0])) {
            msg = msg + "相机权限，";
        }
        if (!InkePermission.hasPermissions(videoPerms[1])) {
            msg = msg + "录音权限，";
        }
        msg = msg + "请允许";
        return msg;
    }

    public static String getStartAudioContent(Context context) {
        String msg = GlobalContext.getString(R.string.apply_for_permission);
        if (!InkePermission.hasPermissions(audioRecordPerms[0])) {
            msg = msg + "录音权限，";
        }
        msg = msg + "请允许";
        return msg;
    }

    public static String getStartPhotoContent(Context context) {
        String msg = GlobalContext.getString(R.string.apply_for_permission);
        if (!InkePermission.hasPermissions(photoPerms[0])) {
            msg = msg + "相机权限，";
        }
        msg = msg + "请允许";
        return msg;
    }

    /**
     * Below M this returns null and not an empty array, so callers must handle both. Example: for
     * CAMERA and RECORD_AUDIO with camera already granted, the result is just RECORD_AUDIO.
     */
    public static String[] getNeedStartPermission(Context context, String[] targetPermission) {
        if (!isAndroidM()) {      //低版本直接默认有权限
            return null;
        }

        List<String> needRequest = new ArrayList<String>();
        for (int i = 0; i < targetPermission.length; i++) {
            if (!InkePermission.hasPermissions(targetPermission[i])) {
                needRequest.add(targetPermission[i]);
            }
        }
        String[] result = needRequest.toArray(new String[needRequest.size()]);

        for (int i = 0; i < result.length; i++) {
        }

        return result;
    }

    /**
     * Uses a separate resource, record_live_permission, as the opening text. It adds the storage
     * and recording labels from liveRecordPerms.
     */
    public static String getStartRecordVideoContent(Context context) {
        String msg = GlobalContext.getString(R.string.record_live_permission);
        if (!InkePermission.hasPermissions(liveRecordPerms[0])) {
            msg = msg + "外部存储，";
        }
        if (!InkePermission.hasPermissions(liveRecordPerms[1])) {
            msg = msg + "录制权限，";
        }
        msg = msg + "请允许";
        return msg;
    }

    /**
     * Opens the system settings page for this app's own package through a package: URI.
     */
    public static void toSetAppPermissionView(Context mContext) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        ContextCompat.startActivity(mContext, intent);
    }

    /**
     * The left button is cancel and the right is confirm. Confirm opens the app settings page.
     * Cancel finishes the activity only when finishActivity is true, and both buttons close the
     * dialog.
     */
    public static void gotoSetPermission(final Activity activity, String msgStr, final String perm, final boolean finishActivity) {
        showTipDialogNoTitleOutsudeNoClick(activity, msgStr, "取消", "确定", new InkeDialogTwoButton.OnDialogBtnClickListener() {

            @Override
            public void onRightBtnClicked(InkeDialogTwoButton dialog) {
                toSetAppPermissionView(activity);
                dialog.cancel();
            }

            public void onLeftBtnClicked(InkeDialogTwoButton dialog) {
                if (finishActivity) {
                    activity.finish();
                }
                dialog.cancel();
            }

        });

    }

    public static boolean hasStartPermission() {
        return InkePermission.hasPermissions(startPerms);
    }

    public static boolean hasLocationPermission() {
        return InkePermission.hasPermissions(fineLocationPerms);
    }

    public static boolean checkRecordPermission() {
        return InkePermission.hasPermissions(liveRecordPerms);
    }

    /**
     * Op codes meant to be passed to checkAppOp.
     */
    public static final int OP_COARSE_LOCATION = 0;

    public static final int OP_FINE_LOCATION = 1;

    private static final String CHECK_OP = "checkOp";

    /**
     * Calls the app-ops service's checkOp(int, int, String) through reflection, using the calling
     * uid and this package name, and returns its int result. It returns -1 when
     * AndroidVersion.AT_LEASET_19 is false or when any of the four caught reflection exceptions
     * occurs.
     */
    public static int checkAppOp(int code) {
        if (AndroidVersion.AT_LEASET_19) {
            Object manager = GlobalContext.getAppContext().getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method m = manager.getClass().getDeclaredMethod(CHECK_OP, int.class, int.class, String.class);
                return (Integer) m.invoke(manager, code, Binder.getCallingUid(), GlobalContext.getAppContext().getPackageName());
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
        return -1;
    }

    /**
     * Shows nothing for a null context. The dialog cannot be closed by touching outside it, and a
     * failure in show() is printed instead of thrown.
     */
    private static void showTipDialogNoTitleOutsudeNoClick(Context context, String tip, String left, String right, InkeDialogTwoButton.OnDialogBtnClickListener listener) {
        if (context == null) {
            return;
        }
        InkeDialogTwoButton mDialog = new InkeDialogTwoButton(context);
        mDialog.setTitle("提示");
        mDialog.setContent(tip);
        mDialog.setLeftBtnText(left);
        mDialog.setRightBtnText(right);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnBtnClickListener(listener);
        try {
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
