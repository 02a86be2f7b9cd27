/*
 * Pull-to-refresh guard that allows a pull only when a tracked view's top is at or below the
 * status bar plus a tab strip, then defers to the library's default content check. The other
 * PtrHandler methods are left to subclasses.
 */
package pulltorefresh;

import android.view.View;

import app.base.AppContext;
import app.context.util.ContextUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class TabOffsetRefreshHandler implements PtrHandler {

    public int tabHeight;
    public View targetView;

    public TabOffsetRefreshHandler(View view, int tabHeight) {
        this.targetView = view;
        this.tabHeight = tabHeight;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        int statusBarHeight = ContextUtil.getStatusBarHeight(AppContext.getContext());
        int[] pos = new int[2];
        targetView.getLocationOnScreen(pos);

        // Debug text; it is built but not logged
        String message = "checkCanDoRefresh() locationY=" + pos[1] + " statusBarHeight=" + statusBarHeight + " tabHeight=" + tabHeight;

        // Compares the view's on-screen top with the status bar height plus the tab height: with
        // 72 and 120, a top at 180 refuses the pull because 180 is less than 192.
        boolean result = pos[1] >= statusBarHeight + tabHeight;
        if (!result) {
            return false;
        }
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
