/*
 * Holds the hide and measure state for a panel view, and applies the recommended keyboard panel
 * height to it. hide() only raises forceHidden. measurePanel turns that flag into GONE and a zero
 * size, and matchesVisibility(VISIBLE) clears it again. adjustHeight resizes the view to the
 * recommended panel height unless the ignore_recommend_height attribute or setter turns this off.
 */
package app.panel.view;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quavatro.cyvozo.common.R;

import app.panel.Panel;
import ui.display.ScreenUtils;
import app.panel.util.KeyboardUtils;

public class PanelLayoutDelegate implements Panel {
    public final View panelView;

    /**
     * Set by hide and cleared only by matchesVisibility(View.VISIBLE); read by measurePanel and
     * isVisible.
     */
    public boolean forceHidden = false;
    public boolean ignoreRecommendHeight = false;
    /**
     * Reused by every measurePanel call, so the returned array is overwritten on the next call.
     */
    public final int[] measuredSize = new int[2];

    public boolean showing = false;

    /**
     * Reads the ignore_recommend_height attribute when attrs are given; the TypedArray is recycled
     * in finally even if reading throws.
     */
    public PanelLayoutDelegate(View panel, AttributeSet attrs) {
        this.panelView = panel;

        if (attrs != null) {
            TypedArray array = null;
            try {
                array = panel.getContext().obtainStyledAttributes(attrs,
                        R.styleable.KPSwitchPanelLayout);

                ignoreRecommendHeight = array.getBoolean(
                        R.styleable.KPSwitchPanelLayout_ignore_recommend_height, false);
            } finally {
                if (array != null) {
                    array.recycle();
                }
            }
        }
    }

    /**
     * 调整panel的高度
     */
    public static boolean adjustPanelHeight(View panelHost, int heightMeasureSpecSize) {
        // 布局编辑器就不要调整了.
        if (panelHost.isInEditMode()) {
            return false;
        }

        // The measured size only decides whether to act; the new height is always
        // KeyboardUtils.getPanelHeight, never heightMeasureSpecSize. A change of exactly the
        // status bar height is skipped. The method returns true only when the layout params were
        // changed.
        if (panelHost.getHeight() == heightMeasureSpecSize) {
            return false;
        }

        if (Math.abs(panelHost.getHeight() - heightMeasureSpecSize) == ScreenUtils.getStatusBarHeight(panelHost.getContext())) {
            return false;
        }

        int recommendPanelHeight = KeyboardUtils.getPanelHeight(panelHost.getContext());
        ViewGroup.LayoutParams layoutParams = panelHost.getLayoutParams();
        // Without layout params, new ones are created with MATCH_PARENT width and the recommended
        // height. Otherwise only the height changes and a relayout is requested.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, recommendPanelHeight);
            panelHost.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = recommendPanelHeight;
            panelHost.requestLayout();
        }
        return true;
    }

    /**
     * Requesting VISIBLE first clears forceHidden. Example: view GONE, showing true and request
     * VISIBLE returns true; view GONE, showing false and request VISIBLE returns false.
     */
    public boolean matchesVisibility(int visibility) {
        if (visibility == View.VISIBLE) {  // reset force hidden flag.
            this.forceHidden = false;
        }
        return visibility == panelView.getVisibility() || (this.isShowing() && visibility == View.VISIBLE);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    /**
     * Only raises forceHidden; the view becomes GONE at the next measurePanel, not here.
     */
    @Override
    public void hide() {
        this.forceHidden = true;
    }

    /**
     * With forceHidden set, the view is made GONE and both returned specs are EXACTLY 0, so it
     * takes no space. Otherwise the given specs pass through unchanged.
     */
    public int[] measurePanel(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (forceHidden) {
            panelView.setVisibility(View.GONE);

            measuredSize[0] = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            measuredSize[1] = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        } else {
            measuredSize[0] = widthMeasureSpec;
            measuredSize[1] = heightMeasureSpec;
        }

        return measuredSize;
    }

    /**
     * Always throws IllegalAccessError, so show must never be routed through this delegate.
     */
    @Override
    public void show() {
        throw new IllegalAccessError("You can't invoke handle show in handler, " +
                "please instead of handling in the panel layout, " +
                "maybe just need invoke super.setVisibility(View.VISIBLE)");
    }

    /**
     * Skipped entirely when ignoreRecommendHeight is set; the boolean result of adjustPanelHeight
     * is dropped.
     */
    public void adjustHeight(int heightMeasureSpecSize) {
        if (this.ignoreRecommendHeight) {
            return;
        }
        PanelLayoutDelegate.adjustPanelHeight(panelView, heightMeasureSpecSize);
    }

    public void setIgnoreRecommendHeight(final boolean ignoreRecommendHeight) {
        this.ignoreRecommendHeight = ignoreRecommendHeight;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * Visible means not force-hidden; the view's actual visibility is not consulted.
     */
    @Override
    public boolean isVisible() {
        return !this.forceHidden;
    }
}
