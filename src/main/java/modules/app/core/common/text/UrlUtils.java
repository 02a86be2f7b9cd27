package modules.app.core.common.text;

import android.text.TextUtils;

public class UrlUtils {

    /**
     * A page drawn under a see-through title bar (is_navi_opacity=true) lays itself out below the
     * status bar, so it is told the status bar's height.
     */
    public static boolean needsStatusBarParam(String url) {
        return !TextUtils.isEmpty(url) && url.contains("is_navi_opacity=true");
    }
}
