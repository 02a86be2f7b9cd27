package ui.geometry;

import android.content.Context;

import com.quavatro.cyvozo.base.utils.GlobalContext;

/**
 * Tells whether the app runs inside a virtual (app-cloning) box: there its data folder does not
 * sit under the system's folder for this package.
 */
public class VirtualBoxUtil {

    private static final VirtualBoxUtil INSTANCE = new VirtualBoxUtil();

    public static VirtualBoxUtil getInstance() {
        return INSTANCE;
    }

    public boolean isVirtualBox() {
        Context context = GlobalContext.getAppContext();
        if (context == null) {
            return false;
        }
        String dataDir = context.getFilesDir().getParent();
        String packageName = context.getPackageName();
        return dataDir != null && !dataDir.endsWith("/" + packageName);
    }
}
