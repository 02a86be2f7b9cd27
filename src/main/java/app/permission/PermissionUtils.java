/*
 * Tells whether the app holds location or storage permission across Android versions. From
 * Marshmallow on it asks ContextCompat; on KitKat up to Marshmallow it reads app-op state through
 * reflection; below KitKat it treats location as granted. Both low-level checks turn any failure
 * into -1, which never matches the 0 the callers test for.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class PermissionUtils {

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static int checkAppOp(Context context, int op) {
        if (isKitKatOrLater()) {
            Object appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // checkOp is looked up by reflection, and any failure, including a missing method,
                // is swallowed and ends in -1.
                Method method = appOpsManager.getClass().getDeclaredMethod("checkOp",
                        int.class, int.class, String.class);
                // Binder.getCallingUid returns the app's own uid when no incoming binder call is
                // being handled.
                return Integer.class.cast(method.invoke(appOpsManager, op, Binder.getCallingUid(),
                        context.getPackageName()));
            } catch (Throwable e) {
            }
            return -1;
        }
        return -1;
    }


    public static boolean hasLocationPermission(Context context) {
        if (!isMarshmallowOrLater()) {
            if (isKitKatOrLater()) {
                try {
                    // Either op code returning 0 counts as granted, so a failed lookup, which
                    // gives -1, reads as denied.
                    return (checkAppOp(context, 0) == 0 || checkAppOp(context, 1) == 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
            return true;
        }
        boolean hasFine = checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasCoarse = checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        return hasFine || hasCoarse;
    }

    public static boolean hasFineLocationPermission(Context context) {
        if (!isMarshmallowOrLater()) {
            if (isKitKatOrLater()) {
                try {
                    return (checkAppOp(context, 0) == 0 || checkAppOp(context, 1) == 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Also reached when the app-op check throws, so before Marshmallow any failure here
            // falls back to granted.
            return true;
        }
        // Unlike hasLocationPermission, coarse location alone is not enough here.
        return checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Has no version branch, so on every Android version it relies on ContextCompat's answer.
     */
    public static boolean hasStoragePermission(Context context) {
        return checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static int checkSelfPermission(Context context, String permission) {
        // Stays -1 when the check throws, which equals PackageManager.PERMISSION_DENIED, so a
        // failure reads as not granted.
        int hasPermission = -1;
        try {
            hasPermission = ContextCompat.checkSelfPermission(context, permission);
        } catch (Exception e) {

        }
        return hasPermission;
    }
}
