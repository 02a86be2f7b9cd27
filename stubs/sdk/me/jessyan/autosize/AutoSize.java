// Stand-in for AndroidAutoSize (not served): scales the display density so the screen is as wide, in dp, as the
// manifest's meta-data "design_width_in_dp" says; without that meta-data it leaves the density alone.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class AutoSize {

    public static void autoConvertDensityOfGlobal(Activity activity) {
        int designWidthInDp;
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            designWidthInDp = info.metaData == null ? 0 : info.metaData.getInt("design_width_in_dp", 0);
        } catch (PackageManager.NameNotFoundException e) {
            designWidthInDp = 0;
        }
        if (designWidthInDp <= 0) return;
        DisplayMetrics system = activity.getApplication().getResources().getDisplayMetrics();
        float density = system.widthPixels / (float) designWidthInDp;
        float scaledDensity = density * (system.scaledDensity / system.density);
        for (DisplayMetrics metrics : new DisplayMetrics[]{activity.getResources().getDisplayMetrics(), system}) {
            metrics.density = density;
            metrics.scaledDensity = scaledDensity;
            metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        }
    }
}
