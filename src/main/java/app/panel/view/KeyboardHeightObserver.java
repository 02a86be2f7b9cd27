/*
 * Watches size changes of a root view to detect when the soft keyboard opens or closes, and
 * toggles the first Panel found in that view tree. onHeightChanged keeps the last height and
 * ignores the first call, unchanged heights, status-bar-sized jumps and small jitter. It hides the
 * panel when the height shrinks and asks it to show again when the height grows.
 */
package app.panel.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import app.panel.Panel;
import ui.display.ScreenUtils;
import app.panel.util.KeyboardUtils;

public class KeyboardHeightObserver {
    // 顶级布局.
    public final View rootView;

    // 最后的一次高度.
    public int lastHeight = -1;

    // 状态栏的高度.
    public final int screenHeight;

    // 是否全屏.
    public final boolean fullScreen;

    /**
     * Cached result of findPanel; once set, later searches return it even if the view tree
     * changes.
     */
    public Panel panel;

    /**
     * The view's context is cast to Activity, so the observer must be built from a view whose
     * context is an Activity.
     */
    public KeyboardHeightObserver(View view) {
        this.rootView = view;
        this.screenHeight = ScreenUtils.getStatusBarHeight(view.getContext());
        this.fullScreen = ScreenUtils.isTranslucentStatus((Activity) view.getContext());
    }

    /**
     * Depth-first search that returns the view itself if it is a Panel, or else the first Panel
     * among its descendants in child order, caching whichever it finds. It returns null when none
     * exists.
     */
    public final Panel findPanel(View view) {
        if (panel != null) {
            return panel;
        }

        if (view instanceof Panel) {
            this.panel = (Panel) view;
            return panel;
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Panel targetPanel = findPanel(((ViewGroup) view).getChildAt(i));
                if (targetPanel != null) {
                    this.panel = targetPanel;
                    return panel;
                }
            }
        }
        return null;
    }

    /**
     * In a translucent-status window whose root fits system windows, the visible display frame
     * height replaces the measured size before any comparison.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onHeightChanged(int widthMeasureSpecSize, int heightMeasureSpecSize) {
        if (fullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && this.rootView.getFitsSystemWindows()) {
            Rect rect = new Rect();
            this.rootView.getWindowVisibleDisplayFrame(rect);
            heightMeasureSpecSize = rect.bottom - rect.top;
        }

        if (heightMeasureSpecSize < 0) {
            return;
        }

        // 首次启动时，不主动拉起一次.
        if (lastHeight < 0) {
            lastHeight = heightMeasureSpecSize;
            return;
        }

        // A positive diff means the height shrank. Example: last 1800 and new 1100 give diff 700,
        // which passes the minimum check and hides the panel; going back to 1800 gives -700 and
        // may show it.
        int diff = lastHeight - heightMeasureSpecSize;
        if (diff == 0) {
            return;
        }

        // switch full screen and not full screen, the height diff always equal status height.
        if (Math.abs(diff) == screenHeight) {
            return;
        }

        // The baseline moves before the panel lookup and the jitter check, so a small change still
        // becomes the new reference. A status-bar-sized jump leaves the old baseline in place.
        this.lastHeight = heightMeasureSpecSize;

        Panel targetPanel = findPanel(rootView);
        if (targetPanel == null) {
            return;
        }

        // 精度兼容、有些手机上的变化手机高度有一些抖动，但幅度不大.
        if (Math.abs(diff) < KeyboardUtils.getMinKeyboardHeight(this.rootView.getContext())) {
            return;
        }

        // 回掉过来的差值肯定是变大了的软件盘说明.
        if (diff > 0) {
            // 隐藏掉面板.
            targetPanel.hide();
        } else {
            // 隐藏掉了的面板，恢复时应该显示.
            if (targetPanel.isShowing() && targetPanel.isVisible()) {
                // The panel is shown again only if it reports being both showing and visible.
                targetPanel.show();
            }
        }
    }
}
